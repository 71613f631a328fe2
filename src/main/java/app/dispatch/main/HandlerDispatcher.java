/*
 * Runs coroutines on an Android Handler's looper. dispatch posts each runnable to the handler, and
 * delays use postDelayed with a cancellation hook that removes the pending callback. Each instance
 * carries an immediate twin, built in the constructor, which skips posting when the caller is
 * already on the handler's looper. Equality and hashing use the handler's identity alone, so a
 * dispatcher and its twin compare equal.
 */
package app.dispatch.main;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuation;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.RangesKt;

public final class HandlerDispatcher extends MainCoroutineDispatcher {
    public final Handler handler;
    public final boolean invokeImmediately;
    public volatile HandlerDispatcher _immediate;
    public final HandlerDispatcher immediate;
    public final String name;

    @Override
    public void scheduleResumeAfterDelay(long timeMillis, final CancellableContinuation<? super Unit> userApi) {
        // resumeUndispatched continues the coroutine directly inside this callback, which already
        // runs on the handler's thread, rather than posting it a second time.
        final Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                userApi.resumeUndispatched(HandlerDispatcher.this, Unit.INSTANCE);
            }
        };
        // The delay is capped at a fixed upper bound before it reaches postDelayed.
        this.handler.postDelayed(runnable, RangesKt.coerceAtMost(timeMillis, 4611686018427387903L));

        // Drops the pending callback when the waiting coroutine is cancelled
        final class CancelHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                onCancel((Throwable) obj);
                return Unit.INSTANCE;
            }

            public final void onCancel(Throwable th) {
                HandlerDispatcher.this.handler.removeCallbacks(runnable);
            }

            public CancelHandler() {
                super(1);
            }
        }
        userApi.invokeOnCancellation(new CancelHandler());
    }

    public HandlerDispatcher(Handler handler, String name) {
        this(handler, name, false);
    }

    /**
     * A non-immediate dispatcher builds one twin whose _immediate is itself, so construction stops
     * after one level: new HandlerDispatcher(h, "Main") gets a twin with invokeImmediately true
     * that returns itself from getImmediate.
     */
    public HandlerDispatcher(Handler handler, String name, boolean invokeImmediately) {
        this.handler = handler;
        this.name = name;
        this.invokeImmediately = invokeImmediately;
        this._immediate = invokeImmediately ? this : null;
        HandlerDispatcher handlerDispatcher = this._immediate;
        if (handlerDispatcher == null) {
            handlerDispatcher = new HandlerDispatcher(handler, name, true);
            this._immediate = handlerDispatcher;
        }
        this.immediate = handlerDispatcher;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext coroutineContext) {
        // A non-immediate dispatcher always posts. An immediate one posts only when the current
        // thread's looper is not the handler's. Looper.myLooper() is null on a thread without a
        // looper, so such threads post too.
        return !this.invokeImmediately || !Intrinsics.areEqual(Looper.myLooper(), this.handler.getLooper());
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        this.handler.post(runnable);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.handler);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof HandlerDispatcher) && ((HandlerDispatcher) obj).handler == this.handler;
    }

    @Override
    public String toString() {
        String str = this.name;
        if (str != null) {
            // With name "Main", the twin prints "Main [immediate]". Without a name, the handler's
            // own text is used.
            return this.invokeImmediately ? str + " [immediate]" : str;
        }
        return this.handler.toString();
    }

    @Override
    public HandlerDispatcher getImmediate() {
        return this.immediate;
    }
}

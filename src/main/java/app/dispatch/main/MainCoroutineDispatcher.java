/*
 * Base for main-thread dispatchers that also implement Delay. delay and invokeOnTimeout forward to
 * Delay's default implementations, so timing rests on the subclass's scheduleResumeAfterDelay, as
 * HandlerDispatcher provides.
 */
package app.dispatch.main;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class MainCoroutineDispatcher extends kotlinx.coroutines.MainCoroutineDispatcher implements Delay {
    public MainCoroutineDispatcher() {
    }

    /**
     * The marker constructor adds nothing and delegates to the no-argument one.
     */
    public MainCoroutineDispatcher(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    @Override
    public Object delay(long time, Continuation<? super Unit> continuation) {
        return Delay.DefaultImpls.delay(this, time, continuation);
    }

    @Override
    public DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return Delay.DefaultImpls.invokeOnTimeout(this, timeMillis, block, context);
    }
}

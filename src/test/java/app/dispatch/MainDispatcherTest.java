/*
 * Robolectric tests of the app's coroutine plumbing. The first checks that kotlinx's main
 * dispatcher resolves to the app's handler dispatcher and runs work on the main looper. The second
 * checks that the shared event-loop scheduler runs a delayed task on its own thread and wakes that
 * thread through the installed waker. It also checks that the suppressing exception handler
 * attaches the later exception to the first.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.dispatch.main.HandlerDispatcher;
import app.errors.SuppressingExceptionHandler;
import app.eventloop.EventLoopHolder;
import app.eventloop.WakerHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

@RunWith(RobolectricTestRunner.class)
public class MainDispatcherTest {

    /** kotlinx's Dispatchers.Main is the app's handler dispatcher: work dispatched from another thread runs on the main looper. */
    @Test
    public void mainDispatcherRunsOnTheMainLooper() throws Exception {
        MainCoroutineDispatcher main = Dispatchers.getMain();
        assertTrue(main instanceof HandlerDispatcher);
        assertEquals("Main", main.toString());
        // The test runs on the main thread, so the immediate dispatcher reports that no dispatch
        // is needed.
        assertFalse(main.getImmediate().isDispatchNeeded(EmptyCoroutineContext.INSTANCE));

        Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> main.dispatch(EmptyCoroutineContext.INSTANCE, () -> ranOn[0] = Thread.currentThread()));
        worker.start();
        worker.join();
        // Dispatching from the worker only queues the block; nothing runs until the paused main
        // looper is idled.
        assertNull(ranOn[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }

    /** The shared scheduler runs a deferred task on its thread; waking it goes through the installed waker. */
    @Test
    public void sharedSchedulerRunsDeferredTasks() throws Exception {
        CompletableFuture<Thread> ranOn = new CompletableFuture<>();
        // The task is due 20 ms after now, on the nanoTime clock; the get below waits up to 5
        // seconds for it.
        EventLoopHolder.eventLoopScheduler.dispatchAfter(System.nanoTime() + 20_000_000L, () -> ranOn.complete(Thread.currentThread()));
        assertSame(EventLoopHolder.eventLoopScheduler.getThread(), ranOn.get(5, TimeUnit.SECONDS));

        Thread[] woken = new Thread[1];
        // The waker is cleared straight after the wake, so later code never calls this test's
        // lambda.
        WakerHolder.setWaker(thread -> woken[0] = thread);
        EventLoopHolder.eventLoopScheduler.wakeThread();
        WakerHolder.setWaker(null);
        assertSame(EventLoopHolder.eventLoopScheduler.getThread(), woken[0]);

        Exception cause = new Exception("cause");
        Exception second = new Exception("second");
        // cause should end up with second as its only suppressed exception.
        new SuppressingExceptionHandler().handleException(cause, second);
        assertArrayEquals(new Throwable[]{second}, cause.getSuppressed());
    }
}

package app.eventloop;

import java.util.concurrent.locks.LockSupport;

/** Base class for dispatchers associated with a real thread.
 */
public abstract class ThreadDispatcher extends DispatcherBase {
    /**Returns an associated thread.
     * @return Thread associated with this dispatcher.
     */
    public abstract Thread getThread();

    /** Wakes the associated thread unless it is the calling thread.
     * <p>The installed {@link ThreadWaker} is used if there is one,
     * otherwise the thread is unparked.
     */
    public final void wakeThread(){
        final Thread thread = getThread();
        // Unparking the calling thread would leave a permit behind, so its next park would return
        // at once; skipping it avoids that spurious wake.
        if(Thread.currentThread() != thread){
            final ThreadWaker waker = WakerHolder.getWaker();
            if(null != waker){
                waker.wake(thread);
            }else{
                LockSupport.unpark(thread);
            }
        }
    }

    /** Submits a new task for deferred scheduling on the shared event loop scheduler.
     * @param when Time for deferred execution.
     * @param task Task to be enqueued.
     * @throws AssertionError if assertions are enabled and this dispatcher is the shared scheduler itself.
     */
    public final void dispatchAfter(final long when, final EventLoopTasks.Task task){
        // The check runs only with assertions on; otherwise a scheduler passing itself here
        // schedules the task as usual.
        if(Assertions.isEnabled() && this == EventLoopHolder.eventLoopScheduler){
            throw new AssertionError();
        }
        EventLoopHolder.eventLoopScheduler.schedule(when, task);
    }
}

package app.eventloop;

/**
 * Wakes a thread parked by an event loop, in place of LockSupport.unpark (see WakerHolder).
 */
public interface ThreadWaker {
    void wake(Thread thread);
}

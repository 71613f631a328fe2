package app.eventloop;

/**
 * An event loop on its own thread that runs tasks at the times they are scheduled for.
 */
public abstract class EventLoopTasks extends ThreadDispatcher {

    /** A task of an event loop. */
    public interface Task extends Runnable {
    }

    /** Runs task on this loop's thread at the time when, in System.nanoTime terms. */
    public abstract void schedule(long when, Task task);
}

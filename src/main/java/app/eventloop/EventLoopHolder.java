/*
 * Holds the scheduler that event loops share. One daemon thread of a ScheduledThreadPoolExecutor
 * runs both the deferred tasks and the dispatched blocks.
 */
package app.eventloop;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.CoroutineContext;

/**
 * The shared scheduler of deferred event-loop tasks: one daemon thread.
 */
public final class EventLoopHolder {
    public static final EventLoopTasks eventLoopScheduler = new SharedScheduler();

    private static final class SharedScheduler extends EventLoopTasks {
        private volatile Thread thread;
        /**
         * The factory records the thread it makes. Prestarting that thread in the constructor
         * means getThread returns it from the start.
         */
        private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, runnable -> {
            thread = new Thread(runnable, "EventLoopScheduler");
            thread.setDaemon(true);
            return thread;
        });

        SharedScheduler() {
            executor.prestartAllCoreThreads();
        }

        @Override
        public Thread getThread() {
            return thread;
        }

        @Override
        public void schedule(long when, Task task) {
            // when is an absolute time and is turned into a delay here. For example, when = now +
            // 5,000,000 becomes a 5 ms delay, and a time already past runs at once.
            executor.schedule(task, when - System.nanoTime(), TimeUnit.NANOSECONDS);
        }

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
            executor.execute(block);
        }
    }
}

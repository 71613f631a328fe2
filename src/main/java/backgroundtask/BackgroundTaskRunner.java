package backgroundtask;

import threadpool.ThreadPoolManager;

/**
 * Runs a task's work on the io pool and hands its result to the main thread.
 */
public class BackgroundTaskRunner {

    /** Work done off the main thread and its result. */
    public abstract static class Task<T> {
        public abstract T doInBackground();

        public abstract void onSuccess(T result);
    }

    public static <T> void execute(Task<T> task) {
        ThreadPoolManager.getInstance().getIoExecutor().execute(() -> {
            T result = task.doInBackground();
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> task.onSuccess(result));
        });
    }
}

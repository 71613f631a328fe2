package threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: network, disk and other blocking work runs on the io executor (execute is
 * its short form), computation on the cpu executor, and view work on the main executor, which
 * also runs things later.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService ioExecutor = Executors.newCachedThreadPool();
    private final ExecutorService cpuExecutor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    private final MainExecutor mainExecutor = new MainExecutor();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public ExecutorService getCpuExecutor() {
        return cpuExecutor;
    }

    public MainExecutor getMainExecutor() {
        return mainExecutor;
    }

    public void execute(Runnable task) {
        ioExecutor.execute(task);
    }

    /** The main thread's queue: execute posts, postDelayed runs after a delay in ms. */
    public static class MainExecutor extends Handler implements Executor {
        MainExecutor() {
            super(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable task) {
            post(task);
        }
    }
}

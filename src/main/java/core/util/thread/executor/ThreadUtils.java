/*
 * Runs work on the main thread, or on a given executor, through one Handler on the main looper
 * that is made on first use.
 */
package core.util.thread.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Main-thread checks and posting: work goes to the given executor, or to the main thread when
 * there is none.
 */
public final class ThreadUtils {

    private static volatile Handler mainHandler;

    private ThreadUtils() {
    }

    private static Handler mainHandler() {
        // Double-checked locking; volatile lets other threads see the finished Handler.
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread(String methodName) {
        if (!isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    public static void post(Runnable runnable, Executor executor) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            // A null executor sends the task to the main thread.
            mainHandler().post(runnable);
        }
    }

    /**
     * Delayed tasks always run on the main thread.
     */
    public static void post(Runnable runnable, int delayMillis) {
        mainHandler().postDelayed(runnable, delayMillis);
    }
}

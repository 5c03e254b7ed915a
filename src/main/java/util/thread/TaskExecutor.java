/*
 * Runs background work on one shared thread pool, built once when the class loads. When the pool
 * refuses a plain task, the task runs on a thread of its own. AsyncTask instances can also run on
 * the same pool.
 */
package util.thread;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static ExecutorService executor;

    static {
        // The core size equals the CPU count and the maximum is 2n+1, so 4 CPUs give 4 to 9
        // threads. The SynchronousQueue holds nothing, so a task beyond the maximum is rejected at
        // once. Threads above the core count end after 20 seconds idle.
        int processors = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(processors, processors * 2 + 1,
                20L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    /**
     * A task the pool rejects is run on a new thread of its own instead.
     */
    public static void execute(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            new Thread(task).start();
        } catch (Exception e) {
            // Any other exception is only printed, and the task is not run.
            e.printStackTrace();
        }
    }

    public static <Params, Progress, Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        // Uses the same pool but has no new-thread fallback. As with any AsyncTask, each task can
        // be executed only once.
        task.executeOnExecutor(executor, params);
    }
}

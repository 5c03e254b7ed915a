package core.util.thread.executor;

import java.util.concurrent.Executor;

/**
 * Hands a task to the executor a store dispatches on (the main thread when it has none).
 */
public final class TaskPoster {

    private TaskPoster() {
    }

    public static void post(Runnable task, Executor executor) {
        ThreadUtils.post(task, executor);
    }
}

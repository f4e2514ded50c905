package executors;

import java.util.concurrent.Executor;

/** Shared executors. */
public final class ExecutorProvider {
    private ExecutorProvider() {
    }

    /** Runs each task at once on the calling thread. */
    public static Executor direct() {
        return Runnable::run;
    }
}

package futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Runs [task] once [future] is done; kind 0 runs it whatever the outcome. */
public final class FutureCallbackRunner implements Runnable {
    public final ListenableFuture<?> future;
    public final int kind;
    public final Runnable task;

    public FutureCallbackRunner(ListenableFuture<?> future, int kind, Runnable task) {
        this.future = future;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}

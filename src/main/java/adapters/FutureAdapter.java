package adapters;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.Completer;
import sequence.SequenceTask;

/** Turns a task that completes a completer into a future. */
public final class FutureAdapter {
    private FutureAdapter() {
    }

    public static ListenableFuture<Object> toFuture(SequenceTask task) {
        Completer completer = new Completer();
        task.attach(completer);
        return completer.getFuture();
    }
}

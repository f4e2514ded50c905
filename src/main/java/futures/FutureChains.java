/*
 * Links a source future to a Completer. propagate copies the source's value, error cause or
 * cancellation into the completer once the source finishes. With cancelSource, it also sends a
 * cancel back the other way. Both listeners run on the given executor.
 */
package futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import concurrent.Completer;

/** Links futures together. */
public final class FutureChains {
    private FutureChains() {
    }

    /**
     * Completes [completer] with the outcome of [source]. With [cancelSource], cancelling the
     * completer's future cancels [source] too.
     */
    public static void propagate(boolean cancelSource, ListenableFuture<?> source, Completer completer, Executor executor) {
        source.addListener(() -> {
            try {
                completer.set(source.get());
            } catch (ExecutionException e) {
                // Unwraps the ExecutionException so the completer holds the source's own error.
                completer.setException(e.getCause());
            } catch (CancellationException e) {
                // A cancelled source cancels the completer instead of failing it.
                completer.future.cancel(false);
            } catch (InterruptedException e) {
                completer.setException(e);
            }
        }, executor);
        if (cancelSource) {
            completer.future.addListener(() -> {
                // This listener fires on any completion, so only a cancel is passed back.
                if (completer.future.isCancelled()) {
                    source.cancel(true);
                }
            }, executor);
        }
    }
}

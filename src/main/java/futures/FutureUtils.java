/*
 * nonCancelling copies a future's outcome into a fresh ResolvableFuture through a listener that
 * runs on the completing thread. The copy has no link back to the source, so cancelling it leaves
 * the source running.
 */
package futures;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** Future helpers. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** A future that completes with [future] but whose cancel does not reach it. */
    public static <V> ListenableFuture<V> nonCancelling(ListenableFuture<V> future) {
        ResolvableFuture<V> result = ResolvableFuture.create();
        future.addListener(() -> {
            try {
                result.set(future.get());
            } catch (ExecutionException e) {
                // Passes on the cause, not the ExecutionException that wraps it.
                result.setException(e.getCause());
            } catch (CancellationException e) {
                // A cancelled source still cancels the copy.
                result.cancel(false);
            } catch (InterruptedException e) {
                result.setException(e);
            }
        }, Runnable::run);
        return result;
    }
}

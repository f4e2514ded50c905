package futures;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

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
        Futures.addCallback(source, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                completer.set(result);
            }

            @Override
            public void onFailure(Throwable error) {
                completer.setException(error);
            }
        }, executor);
        if (cancelSource) {
            completer.future.addListener(() -> {
                if (completer.future.isCancelled()) {
                    source.cancel(true);
                }
            }, executor);
        }
    }
}

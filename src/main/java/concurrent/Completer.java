package concurrent;

import com.google.common.util.concurrent.ListenableFuture;
import androidx.concurrent.futures.ResolvableFuture;

/** Completes one future with a value or an error; later calls change nothing. */
public final class Completer {
    public final ResolvableFuture<Object> future = ResolvableFuture.create();

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable error) {
        return future.setException(error);
    }

    public ListenableFuture<Object> getFuture() {
        return future;
    }
}

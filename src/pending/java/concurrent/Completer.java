package concurrent;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/** Completes one future with a value or an error; later calls change nothing. */
public final class Completer {
    public final SettableFuture<Object> future = SettableFuture.create();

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

package camera;

import android.view.Surface;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/** A surface that is handed out later; terminationFuture completes once it is closed. */
public abstract class DeferredSurface {
    public final SettableFuture<Void> terminationFuture = SettableFuture.create();
    public boolean closed;

    public abstract ListenableFuture<Surface> getSurface();

    public void close() {
        if (!closed) {
            closed = true;
            terminationFuture.set(null);
        }
    }
}

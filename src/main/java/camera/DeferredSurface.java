package camera;

import android.view.Surface;

import com.google.common.util.concurrent.ListenableFuture;
import androidx.concurrent.futures.ResolvableFuture;

/** A surface that is handed out later; terminationFuture completes once it is closed. */
public abstract class DeferredSurface {
    public final ResolvableFuture<Void> terminationFuture = ResolvableFuture.create();
    public boolean closed;

    public abstract ListenableFuture<Surface> getSurface();

    public void close() {
        if (!closed) {
            closed = true;
            terminationFuture.set(null);
        }
    }
}

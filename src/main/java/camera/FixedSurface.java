/*
 * Presents a surface that is known from the start as a deferred surface. Each getSurface call
 * builds a new future that is already done with that surface.
 */
package camera;

import android.view.Surface;

import androidx.concurrent.futures.ResolvableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** A deferred surface whose surface is known from the start. */
public final class FixedSurface extends DeferredSurface {
    public final Surface surface;

    public FixedSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public ListenableFuture<Surface> getSurface() {
        ResolvableFuture<Surface> future = ResolvableFuture.create();
        // The future is set before it is returned, so listeners run as soon as they are added.
        future.set(surface);
        return future;
    }
}

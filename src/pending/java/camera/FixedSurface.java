package camera;

import android.view.Surface;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** A deferred surface whose surface is known from the start. */
public final class FixedSurface extends DeferredSurface {
    public final Surface surface;

    public FixedSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public ListenableFuture<Surface> getSurface() {
        return Futures.immediateFuture(surface);
    }
}

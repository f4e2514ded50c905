package camera;

import java.util.List;

/** A built session: its surfaces, capture template and error listener. */
public final class SurfaceSessionConfig {
    public final List<DeferredSurface> surfaces;
    public final int templateType;
    public final ClosableErrorListener errorListener;

    public SurfaceSessionConfig(List<DeferredSurface> surfaces, int templateType, ClosableErrorListener errorListener) {
        this.surfaces = surfaces;
        this.templateType = templateType;
        this.errorListener = errorListener;
    }
}

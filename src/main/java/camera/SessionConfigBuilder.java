/*
 * Gathers the surfaces and capture template of a camera session. createFrom starts an empty
 * builder, and addSurface queues each surface in order. build then packs them with the error
 * listener into a SurfaceSessionConfig.
 */
package camera;

import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import media.DynamicRangeSpec;

/** Builds a session config from a use case's settings. */
public final class SessionConfigBuilder {
    public final CaptureSettings captureConfig = new CaptureSettings();
    public final List<DeferredSurface> surfaces = new ArrayList<>();
    public ClosableErrorListener errorListener;

    /** The capture request settings; templateType is a CameraDevice template. */
    public static final class CaptureSettings {
        /**
         * Stays -1 until a caller sets a template, and build passes it on as it stands.
         */
        public int templateType = -1;
    }

    public static SessionConfigBuilder createFrom(app.core.RepeatingConfig config, Size size) {
        return new SessionConfigBuilder();
    }

    public void addSurface(DeferredSurface surface, DynamicRangeSpec range, int mirrorMode) {
        surfaces.add(surface);
    }

    public SurfaceSessionConfig build() {
        // The surface list is copied, so later addSurface calls leave a built config unchanged.
        return new SurfaceSessionConfig(new ArrayList<>(surfaces), captureConfig.templateType, errorListener);
    }
}

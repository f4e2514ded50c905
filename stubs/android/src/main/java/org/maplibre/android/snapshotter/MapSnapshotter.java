// Stand-in for MapLibre Android (org.maplibre.android.snapshotter.MapSnapshotter), written for this project.
package org.maplibre.android.snapshotter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.BackgroundLayer;
import org.maplibre.android.style.layers.PropertyValue;

/**
 * Makes a picture of a map off screen. Like the MapView stand-in it draws only the background of
 * the style (its background layers' colour), at the requested size times the pixel ratio, and
 * hands it over on the main thread.
 */
public class MapSnapshotter {
    private final Options options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cancelled;
    private SnapshotReadyCallback callback;
    private ErrorHandler errorHandler;

    /** Hands a finished snapshot to the callback of the running start, unless it was cancelled. */
    public static void b(MapSnapshotter snapshotter, MapSnapshot snapshot) {
        if (!snapshotter.cancelled && snapshotter.callback != null) snapshotter.callback.onSnapshotReady(snapshot);
    }

    /** Hands a snapshot failure to the error handler of the running start, if it has one. */
    public static void a(MapSnapshotter snapshotter, String error) {
        if (snapshotter.errorHandler != null) snapshotter.errorHandler.onError(error);
    }

    public MapSnapshotter(Context context, Options options) {
        this.options = options;
    }

    public final void start(SnapshotReadyCallback callback) {
        start(callback, null);
    }

    public final void start(SnapshotReadyCallback callback, ErrorHandler errorHandler) {
        cancelled = false;
        this.callback = callback;
        this.errorHandler = errorHandler;
        handler.post(() -> {
            if (cancelled) return;
            int width = Math.round(options.width * options.pixelRatio);
            int height = Math.round(options.height * options.pixelRatio);
            if (width <= 0 || height <= 0) {
                if (errorHandler != null) errorHandler.onError("Invalid snapshot size " + width + "x" + height);
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(backgroundColor());
            callback.onSnapshotReady(new MapSnapshot(bitmap));
        });
    }

    public final void cancel() {
        cancelled = true;
    }

    /** The colour of the last background layer of a JSON style, white otherwise. */
    private int backgroundColor() {
        int color = Color.WHITE;
        String json = options.styleBuilder != null ? options.styleBuilder.getJson() : null;
        if (json == null) return color;
        try {
            JSONArray layers = new JSONObject(json).optJSONArray("layers");
            for (int i = 0; layers != null && i < layers.length(); i++) {
                JSONObject layer = layers.getJSONObject(i);
                JSONObject paint = layer.optJSONObject("paint");
                if (!"background".equals(layer.optString("type")) || paint == null) continue;
                Object value = paint.opt("background-color");
                if (!(value instanceof String)) continue;
                BackgroundLayer background = new BackgroundLayer(layer.optString("id"));
                background.setProperties(new PropertyValue<>("background-color", value));
                color = background.getBackgroundColorAsInt();
            }
        } catch (Exception e) {
            return color;
        }
        return color;
    }

    /** Size, style and camera of a snapshot. */
    public static final class Options {
        final int width;
        final int height;
        float pixelRatio = 1f;
        Style.Builder styleBuilder;
        CameraPosition cameraPosition;
        boolean showLogo = true;

        public Options(int width, int height) {
            if (width == 0 || height == 0) {
                throw new IllegalArgumentException("Unable to create a snapshot with width or height set to 0");
            }
            this.width = width;
            this.height = height;
        }

        public Options withStyleBuilder(Style.Builder builder) {
            this.styleBuilder = builder;
            return this;
        }

        public Options withPixelRatio(float pixelRatio) {
            this.pixelRatio = pixelRatio;
            return this;
        }

        public Options withCameraPosition(CameraPosition cameraPosition) {
            this.cameraPosition = cameraPosition;
            return this;
        }

        public Options withLogo(boolean showLogo) {
            this.showLogo = showLogo;
            return this;
        }
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(MapSnapshot snapshot);
    }

    public interface ErrorHandler {
        void onError(String error);
    }
}

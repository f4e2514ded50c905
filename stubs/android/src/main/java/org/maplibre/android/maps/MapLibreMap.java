// Stand-in for MapLibre Android (org.maplibre.android.maps.MapLibreMap), written for this project.
package org.maplibre.android.maps;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.module.http.HttpRequestUtil;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.Property;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Geometry;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.MultiLineString;
import org.maplibre.geojson.MultiPoint;
import org.maplibre.geojson.MultiPolygon;
import org.maplibre.geojson.Point;
import org.maplibre.geojson.Polygon;

/**
 * The map of a MapView: its camera (moved at once or animated on the main thread, telling the
 * camera listeners), its style (read from a JSON document or fetched from a URI), and feature
 * queries on the GeoJSON sources of the style. Nothing is rendered.
 */
public final class MapLibreMap {
    private static final double MAX_LATITUDE = 85.051128779806;
    private static final int DEFAULT_EASE_MS = 300;
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "maplibre-style-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final Projection projection;
    // The native map's limits as MapLibreMap keeps them (the app raises the max pitch through it).
    private final NativeMapView nativeMapView = new NativeMapView();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 0.0, 0.0, 0.0);
    private double minZoom = 0.0;
    private double maxZoom = 25.5;
    private double tileLodScale = 1.0;
    private double tileLodZoomShift = 0.0;
    private Style style;
    private int styleRequest;
    private Transition transition;
    private boolean idlePosted;

    private final List<OnCameraIdleListener> idleListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();

    MapLibreMap(MapView view, MapLibreMapOptions options) {
        this.view = view;
        this.uiSettings = new UiSettings(options);
        this.projection = new Projection(this, view);
    }

    // Style

    /** The loaded style, or null while none is loaded. */
    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    public void setStyle(String style) {
        setStyle(new Style.Builder().fromUri(style), null);
    }

    public void setStyle(String style, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(style), callback);
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    /**
     * Loads the style off the main thread and, on the main thread, makes it the map's style and
     * tells the callback. A newer setStyle replaces a load still running; a failed load is
     * reported to the view's OnDidFailLoadingMapListeners.
     */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        final int request = ++styleRequest;
        if (style != null) {
            style.fullyLoaded = false;
            style.onChange = null;
        }
        final String json = builder.getJson();
        final String uri = builder.getUri();
        LOADER.execute(() -> {
            String document;
            String error = null;
            try {
                document = json != null ? json : fetch(uri);
            } catch (IOException | RuntimeException e) {
                document = null;
                error = "Failed to load style " + uri + ": " + e.getMessage();
            }
            final String text = document;
            final String failure = error;
            handler.post(() -> finishStyle(request, uri, text, failure, callback));
        });
    }

    private void finishStyle(int request, String uri, String document, String failure, Style.OnStyleLoaded callback) {
        if (request != styleRequest || view.isDestroyed()) return;
        if (failure != null) {
            view.notifyDidFailLoadingMap(failure);
            return;
        }
        Style loaded = new Style(uri, document);
        try {
            loaded.read(document);
        } catch (Exception e) {
            view.notifyDidFailLoadingMap("Failed to parse style: " + e.getMessage());
            return;
        }
        loaded.fullyLoaded = true;
        loaded.onChange = view::mapChanged;
        style = loaded;
        view.mapChanged();
        if (callback != null) callback.onStyleLoaded(loaded);
    }

    private String fetch(String uri) throws IOException {
        if (uri == null) throw new IOException("no style URI");
        if (uri.startsWith("asset://")) {
            Context context = view.getContext();
            try (InputStream in = context.getAssets().open(uri.substring("asset://".length()))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (uri.startsWith("file://")) {
            return new String(Files.readAllBytes(new File(uri.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Request request = new Request.Builder().url(uri).build();
            try (Response response = HttpRequestUtil.callFactory().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().string();
            }
        }
        throw new IOException("unsupported style URI");
    }

    // Limits, settings, projection

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    /** The lowest zoom the camera may take; the camera is moved into the new range. */
    public void setMinZoomPreference(double zoom) {
        minZoom = zoom;
        applyCamera(camera);
    }

    /** The highest zoom the camera may take; the camera is moved into the new range. */
    public void setMaxZoomPreference(double zoom) {
        maxZoom = zoom;
        applyCamera(camera);
    }

    /** Tile level-of-detail scale (a MapLibre 12 member); kept only, no tiles are loaded. */
    public void setTileLodScale(double scale) {
        this.tileLodScale = scale;
    }

    /** Tile level-of-detail zoom shift (a MapLibre 12 member); kept only, no tiles are loaded. */
    public void setTileLodZoomShift(double shift) {
        this.tileLodZoomShift = shift;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    // Camera

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public final void moveCamera(CameraUpdate update, CancelableCallback callback) {
        cancelTransitions();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
        applyCamera(update.getCameraPosition(this));
        if (callback != null) callback.onFinish();
        scheduleIdle();
    }

    public final void easeCamera(CameraUpdate update) {
        animate(update, DEFAULT_EASE_MS, null);
    }

    public final void easeCamera(CameraUpdate update, CancelableCallback callback) {
        animate(update, DEFAULT_EASE_MS, callback);
    }

    public final void easeCamera(CameraUpdate update, int durationMs) {
        animate(update, durationMs, null);
    }

    public final void easeCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animate(update, durationMs, callback);
    }

    /**
     * animateCamera follows the same eased path as easeCamera here. MapLibre's animateCamera flies
     * instead, zooming out and back in along the way.
     */
    public final void animateCamera(CameraUpdate update) {
        animate(update, DEFAULT_EASE_MS, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animate(update, DEFAULT_EASE_MS, callback);
    }

    public final void animateCamera(CameraUpdate update, int durationMs) {
        animate(update, durationMs, null);
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animate(update, durationMs, callback);
    }

    /** Stops a running camera animation; its callback is told onCancel. */
    public void cancelTransitions() {
        Transition running = transition;
        if (running == null) return;
        transition = null;
        handler.removeCallbacks(running);
        if (running.callback != null) running.callback.onCancel();
        scheduleIdle();
    }

    private void animate(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelTransitions();
        CameraPosition target = update.getCameraPosition(this);
        if (durationMs <= 0) {
            notifyMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
            applyCamera(target);
            if (callback != null) callback.onFinish();
            scheduleIdle();
            return;
        }
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
        transition = new Transition(camera, target, durationMs, callback);
        handler.post(transition);
    }

    /** Steps the camera from start to end on the main thread, one step per 16 ms. */
    private final class Transition implements Runnable {
        final CameraPosition start;
        final CameraPosition end;
        final long startTime = SystemClock.uptimeMillis();
        final int duration;
        final CancelableCallback callback;

        Transition(CameraPosition start, CameraPosition end, int duration, CancelableCallback callback) {
            this.start = start;
            this.end = end;
            this.duration = duration;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (transition != this) return;
            // Each step is driven by a Handler post every 16 ms, not by rendered frames as in
            // MapLibre's native transitions.
            double t = Math.min(1.0, (SystemClock.uptimeMillis() - startTime) / (double) duration);
            double e = t * t * (3 - 2 * t);
            double lonDelta = ((end.target.getLongitude() - start.target.getLongitude()) % 360 + 540) % 360 - 180;
            double bearingDelta = ((end.bearing - start.bearing) % 360 + 540) % 360 - 180;
            applyCamera(new CameraPosition(
                    new LatLng(start.target.getLatitude() + (end.target.getLatitude() - start.target.getLatitude()) * e,
                            start.target.getLongitude() + lonDelta * e),
                    start.zoom + (end.zoom - start.zoom) * e,
                    start.tilt + (end.tilt - start.tilt) * e,
                    start.bearing + bearingDelta * e,
                    end.padding));
            if (t >= 1.0) {
                transition = null;
                if (callback != null) callback.onFinish();
                scheduleIdle();
            } else {
                handler.postDelayed(this, 16);
            }
        }
    }

    /** Clamps and stores a new position, then tells the move listeners and redraws. */
    private void applyCamera(CameraPosition next) {
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, next.target.getLatitude()));
        double longitude = ((next.target.getLongitude() + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double bearing = (next.bearing % 360.0 + 360.0) % 360.0;
        camera = new CameraPosition(new LatLng(latitude, longitude, next.target.getAltitude()),
                Math.max(minZoom, Math.min(maxZoom, next.zoom)),
                Math.max(0.0, Math.min(nativeMapView.getMaxPitch(), next.tilt)),
                bearing, next.padding);
        for (OnCameraMoveListener listener : moveListeners) listener.onCameraMove();
        view.mapChanged();
    }

    private void notifyMoveStarted(int reason) {
        for (OnCameraMoveStartedListener listener : moveStartedListeners) listener.onCameraMoveStarted(reason);
    }

    /** Tells the idle listeners once, after the current work on the main thread. */
    private void scheduleIdle() {
        if (idlePosted) return;
        idlePosted = true;
        handler.post(() -> {
            idlePosted = false;
            if (transition != null || view.isDestroyed()) return;
            for (OnCameraIdleListener listener : idleListeners) listener.onCameraIdle();
        });
    }

    boolean isAnimating() {
        return transition != null;
    }

    // Gestures, from MapView's touch handling

    void gestureStarted() {
        cancelTransitions();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_API_GESTURE);
    }

    void gestureScrollBy(float dx, float dy) {
        PointF centre = new PointF(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy);
        LatLng target = projection.fromScreenLocation(centre);
        applyCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing, camera.padding));
    }

    void gestureEnded() {
        scheduleIdle();
    }

    void click(PointF point) {
        LatLng location = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : clickListeners) {
            if (listener.onMapClick(location)) return;
        }
    }

    // Queries

    /**
     * Features of the named layers (all layers when none are named) whose geometry has a point
     * inside the box, top layer first. Only GeoJSON sources hold features; layer filters and
     * visibility and zoom ranges apply.
     */
    public List<Feature> queryRenderedFeatures(RectF coordinates, String... layerIds) {
        List<Feature> out = new ArrayList<>();
        Style current = getStyle();
        if (current == null) return out;
        List<String> wanted = layerIds == null ? List.of() : Arrays.asList(layerIds);
        List<Layer> layers = current.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (!wanted.isEmpty() && !wanted.contains(layer.getId())) continue;
            if (Property.NONE.equals(layer.getVisibility().value)) continue;
            if (camera.zoom < layer.getMinZoom() || camera.zoom >= layer.getMaxZoom()) continue;
            String sourceId = Style.sourceIdOf(layer);
            Source source = sourceId == null ? null : current.getSource(sourceId);
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(Style.filterOf(layer))) {
                if (hits(feature.geometry(), coordinates)) out.add(feature);
            }
        }
        return out;
    }

    private boolean hits(Geometry geometry, RectF box) {
        List<Point> points = new ArrayList<>();
        collect(geometry, points);
        // A feature matches only when one of its vertices projects into the box, so a line
        // crossing the box between two vertices, or a polygon that covers the whole box, is missed
        // here. MapLibre tests each feature's rendered shape, and it also searches vector tile
        // sources.
        for (Point point : points) {
            PointF screen = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
            if (box.contains(screen.x, screen.y)) return true;
        }
        return false;
    }

    /**
     * A GeometryCollection, or any other geometry type, adds no points here and so never matches.
     * MapLibre queries each geometry inside a collection.
     */
    private static void collect(Geometry geometry, List<Point> out) {
        if (geometry instanceof Point) {
            out.add((Point) geometry);
        } else if (geometry instanceof LineString) {
            out.addAll(((LineString) geometry).coordinates());
        } else if (geometry instanceof MultiPoint) {
            out.addAll(((MultiPoint) geometry).coordinates());
        } else if (geometry instanceof Polygon) {
            for (List<Point> ring : ((Polygon) geometry).coordinates()) out.addAll(ring);
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) out.addAll(line);
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) {
                for (List<Point> ring : polygon) out.addAll(ring);
            }
        }
    }

    // Listeners

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.remove(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    public void removeOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.remove(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void removeOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.remove(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}

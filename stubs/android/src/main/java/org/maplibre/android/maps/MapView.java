// Stand-in for MapLibre Android (org.maplibre.android.maps.MapView), written for this project.
package org.maplibre.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.maplibre.android.style.layers.BackgroundLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.Property;
import org.maplibre.android.style.layers.SymbolLayer;

/**
 * A view for a map. It draws a plain background (the load colour until a style is loaded, then
 * the style's background layers), renders one frame per change for the frame listeners, turns
 * taps into map clicks and one-finger drags into camera moves, and hands out its MapLibreMap once
 * created.
 */
public class MapView extends FrameLayout {
    private final MapLibreMapOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> readyCallbacks = new ArrayList<>();
    private final Set<String> reportedMissingImages = new HashSet<>();
    private Style reportedStyle;
    private MapLibreMap map;
    private boolean created;
    private boolean destroyed;
    private boolean changedSinceIdle = true;
    private boolean framePending;
    private boolean renderingPaused;
    private int maximumFps;

    private final List<OnWillStartRenderingFrameListener> willStartFrameListeners = new CopyOnWriteArrayList<>();
    private final List<OnDidFinishRenderingFrameListener> didFinishFrameListeners = new CopyOnWriteArrayList<>();
    private final List<OnDidFailLoadingMapListener> failListeners = new CopyOnWriteArrayList<>();
    private final List<OnDidBecomeIdleListener> idleListeners = new CopyOnWriteArrayList<>();
    private final List<OnStyleImageMissingListener> missingImageListeners = new CopyOnWriteArrayList<>();
    private final List<OnCanRemoveUnusedStyleImageListener> removeImageListeners = new CopyOnWriteArrayList<>();

    private final float touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private long downTime;
    private boolean dragging;

    public MapView(Context context, MapLibreMapOptions options) {
        super(context);
        this.options = options != null ? options : new MapLibreMapOptions();
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // Lifecycle

    /** Creates the map; it is handed to the getMapAsync callbacks from the main thread. */
    public void onCreate(Bundle savedInstanceState) {
        if (created) return;
        created = true;
        handler.post(() -> {
            if (destroyed) return;
            map = new MapLibreMap(this, options);
            List<OnMapReadyCallback> callbacks = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
            for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
            mapChanged();
        });
    }

    /** Frames are rendered again after onStart or onResume. */
    public void onStart() {
        resumeRendering();
    }

    public void onResume() {
        resumeRendering();
    }

    /** No frames are rendered between onPause or onStop and the next onStart or onResume. */
    public void onPause() {
        renderingPaused = true;
    }

    public void onStop() {
        renderingPaused = true;
    }

    private void resumeRendering() {
        renderingPaused = false;
        if (changedSinceIdle) requestFrame();
    }

    /**
     * The body is empty here. MapLibre's MapView passes this call on to the native map so it can
     * release memory.
     */
    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        readyCallbacks.clear();
        if (map != null) map.cancelTransitions();
    }

    boolean isDestroyed() {
        return destroyed;
    }

    /** Calls back at once when the map exists, else once it is created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else if (!destroyed) {
            readyCallbacks.add(callback);
        }
    }

    public void setMaximumFps(int maximumFps) {
        // The value is only stored. Frames are still requested one per change from the
        // Choreographer, whatever the cap, while MapLibre's view limits its frame rate with it.
        this.maximumFps = maximumFps;
    }

    // Frames: there is no render thread, so each change asks the Choreographer for one frame.

    /** The camera or style changed: render one frame, and report idle after it. */
    void mapChanged() {
        changedSinceIdle = true;
        requestFrame();
    }

    private void requestFrame() {
        if (framePending || destroyed || renderingPaused) return;
        framePending = true;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    private final Choreographer.FrameCallback frameCallback = frameTimeNanos -> {
        framePending = false;
        if (destroyed || map == null) return;
        for (OnWillStartRenderingFrameListener listener : willStartFrameListeners) listener.onWillStartRenderingFrame();
        Style style = map.getStyle();
        if (style != null) reportMissingImages(style);
        invalidate();
        for (OnDidFinishRenderingFrameListener listener : didFinishFrameListeners) {
            // The values are fixed: each frame is reported as fully rendered with zero encoding
            // and rendering times. MapLibre reports the measured times.
            listener.onDidFinishRenderingFrame(true, 0.0, 0.0);
        }
        if (changedSinceIdle && !map.isAnimating()) {
            changedSinceIdle = false;
            for (OnDidBecomeIdleListener listener : idleListeners) listener.onDidBecomeIdle();
        }
    };

    /** Draws the load colour until a style is loaded, then the style's background layers. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (destroyed) return;
        Style style = map != null ? map.getStyle() : null;
        if (style == null) {
            canvas.drawColor(options.foregroundLoadColor);
            return;
        }
        for (Layer layer : style.getLayers()) {
            if (layer instanceof BackgroundLayer && !Property.NONE.equals(layer.getVisibility().value)) {
                drawBackground(canvas, (BackgroundLayer) layer);
            }
        }
    }

    private static void drawBackground(Canvas canvas, BackgroundLayer layer) {
        int color;
        try {
            color = layer.getBackgroundColorAsInt();
        } catch (RuntimeException e) {
            return;
        }
        Float opacity = layer.getBackgroundOpacity().value;
        float alpha = Color.alpha(color) / 255f * (opacity != null ? opacity : 1f);
        canvas.drawColor(Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
    }

    /** Symbol layers naming an image the style lacks ask the listeners for it, once per name. */
    private void reportMissingImages(Style style) {
        if (missingImageListeners.isEmpty()) return;
        if (style != reportedStyle) {
            reportedStyle = style;
            reportedMissingImages.clear();
        }
        for (Layer layer : style.getLayers()) {
            if (!(layer instanceof SymbolLayer)) continue;
            String name = ((SymbolLayer) layer).getIconImage().value;
            // Names containing '{' tokens, and images used outside symbol icons, are never
            // reported here. MapLibre reports any image the renderer asks for.
            if (name == null || name.isEmpty() || name.contains("{") || style.images.containsKey(name)) continue;
            if (!reportedMissingImages.add(name)) continue;
            for (OnStyleImageMissingListener listener : missingImageListeners) listener.onStyleImageMissing(name);
        }
    }

    void notifyDidFailLoadingMap(String message) {
        for (OnDidFailLoadingMapListener listener : failListeners) listener.onDidFailLoadingMap(message);
    }

    // Touch: taps become map clicks, one-finger drags move the camera.

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null || destroyed) return super.onTouchEvent(event);
        // Only taps and one-finger drags are handled. Pinch zoom, rotation, tilt, double-tap zoom
        // and flings do nothing here, unlike in MapLibre's MapView.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                downTime = event.getEventTime();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop
                        && map.getUiSettings().isScrollGesturesEnabled()) {
                    dragging = true;
                    map.gestureStarted();
                }
                if (dragging) {
                    map.gestureScrollBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.gestureEnded();
                } else if (event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    map.click(new PointF(event.getX(), event.getY()));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.gestureEnded();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    // Listeners

    public void addOnWillStartRenderingFrameListener(OnWillStartRenderingFrameListener listener) {
        willStartFrameListeners.add(listener);
    }

    public void addOnDidFinishRenderingFrameListener(OnDidFinishRenderingFrameListener listener) {
        didFinishFrameListeners.add(listener);
    }

    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
        failListeners.add(listener);
    }

    public void addOnDidBecomeIdleListener(OnDidBecomeIdleListener listener) {
        idleListeners.add(listener);
    }

    public void addOnStyleImageMissingListener(OnStyleImageMissingListener listener) {
        missingImageListeners.add(listener);
    }

    /** Kept only: the stand-in never drops style images. */
    public void addOnCanRemoveUnusedStyleImageListener(OnCanRemoveUnusedStyleImageListener listener) {
        removeImageListeners.add(listener);
    }

    public interface OnWillStartRenderingFrameListener {
        void onWillStartRenderingFrame();
    }

    public interface OnDidFinishRenderingFrameListener {
        void onDidFinishRenderingFrame(boolean fully, double frameEncodingTime, double frameRenderingTime);
    }

    public interface OnDidFailLoadingMapListener {
        void onDidFailLoadingMap(String errorMessage);
    }

    public interface OnDidBecomeIdleListener {
        void onDidBecomeIdle();
    }

    public interface OnStyleImageMissingListener {
        void onStyleImageMissing(String id);
    }

    public interface OnCanRemoveUnusedStyleImageListener {
        boolean onCanRemoveUnusedStyleImage(String id);
    }
}

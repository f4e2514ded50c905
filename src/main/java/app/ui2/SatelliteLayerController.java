/*
 * Drives a satellite image overlay on a MapLibre map. updateSatellite checks that the overlay is
 * enabled, the style is loaded and the view is large enough, then builds a request key from
 * center, zoom, size and tile scale. It launches a SatelliteOverlayUpdate job unless that key
 * matches the last or pending request. scheduleUpdate launches a DelayedMapUpdate job instead.
 * Both jobs run in a supervisor scope on the main dispatcher, and each launch cancels the previous
 * job of its kind. setEnabled switches between a first update and removeSatellite, which cancels
 * both jobs, clears the keys and quad, and removes the sat layer and source.
 */
package app.ui2;

import android.view.View;

import java.util.Locale;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngQuad;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

/**
 * Keeps the satellite overlay in sync with the map: launches overlay updates
 * as the view changes and removes the layer + source when disabled.
 */
public final class SatelliteLayerController {

    public final CoroutineScope scope;
    public final MapView mapView;
    /**
     * Pixels per dp, used to turn view pixels into dp and to pick the tile scale.
     */
    public final float density;

    public boolean enabled;
    /**
     * Epoch milliseconds before which updateSatellite does nothing; setEnabled resets it to 0.
     */
    public long nextUpdateTime;
    /**
     * When set, the next scheduleUpdate call only clears it and launches nothing.
     */
    public boolean skipNextUpdate;
    /**
     * These request keys are compared against each newly built key. updateSatellite sets
     * pendingRequestKey, and removeSatellite clears both keys.
     */
    public String lastRequestKey;
    public String pendingRequestKey;
    public Job updateJob;
    public Job satelliteJob;
    public LatLngQuad satelliteQuad;

    /** The quad the satellite image covers, as the pin picker reads it. */
    public LatLngQuad getMapQuad() {
        return satelliteQuad;
    }

    public SatelliteLayerController(MapView mapView) {
        this.mapView = mapView;
        // A SupervisorJob keeps a failing child from cancelling the scope, so later launches still
        // work.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        this.scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getMain()));
        this.density = this.mapView.getResources().getDisplayMetrics().density;
    }

    // Fetches the overlay and applies it to the style. No-op while disabled,
    // before nextUpdateTime, or when the request matches the last or pending one.
    public final void updateSatellite(MapLibreMap map) {
        if (!enabled) return;
        if (System.currentTimeMillis() < nextUpdateTime) return;
        Style style = map.getStyle();
        // The overlay is inserted relative to the style, so nothing happens until the style has
        // fully loaded and has a layer named base.
        if (style == null || !style.isFullyLoaded() || style.getLayer("base") == null) return;

        View view = mapView;
        float vw = view.getWidth() / density;
        float vh = view.getHeight() / density;
        // Views under 40 dp on either side are skipped; for example, 300x30 px at density 1 gives
        // a 30 dp height.
        if (vw < 40 || vh < 40) return;
        LatLng center = map.getCameraPosition().target;
        if (center == null) return;
        // NaN and infinite coordinates fail these comparisons, so such a camera target produces no
        // request.
        if (!(Math.abs(center.getLatitude()) <= Double.MAX_VALUE)) return;
        if (!(Math.abs(center.getLongitude()) <= Double.MAX_VALUE)) return;

        // Density is rounded and clamped to 1..4; for example, 2.75 gives 3 and 0.75 gives 1.
        int tileScale = RangesKt.coerceIn(MathKt.roundToInt(density), 1, 4);
        Triple viewport = GameScreens4.computeViewportZoom(vw, vh, density * map.getProjection().getMetersPerPixelAtLatitude(center.getLatitude()), center.getLatitude());
        int width = ((Number) viewport.getFirst()).intValue();
        int height = ((Number) viewport.getSecond()).intValue();
        int zoom = ((Number) viewport.getThird()).intValue();

        Locale locale = Locale.US;
        Object[] objArr = new Object[6];
        objArr[0] = Double.valueOf(center.getLatitude());
        objArr[1] = Double.valueOf(center.getLongitude());
        objArr[2] = Integer.valueOf(zoom);
        objArr[3] = Integer.valueOf(width);
        objArr[4] = Integer.valueOf(height);
        objArr[5] = Integer.valueOf(tileScale);
        // Locale.US fixes the decimal point. Six decimals make tiny camera moves produce the same
        // key; for example, 48.1234561 and 48.1234564 both format as 48.123456.
        String key = String.format(locale, "%.6f,%.6f,%d,%dx%d@%d", objArr);

        // Marking the key pending before launching stops repeated camera events from starting the
        // same fetch twice.
        if (key.equals(lastRequestKey) || key.equals(pendingRequestKey)) return;
        pendingRequestKey = key;
        // Only one overlay fetch is kept: a new key cancels the one in flight.
        if (satelliteJob != null) {
            satelliteJob.cancel(null);
        }
        satelliteJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SatelliteOverlayUpdate(center, zoom, width, height, tileScale, this, map, key, null));
    }

    // Restarts the delayed update job, unless the next update is to be skipped.
    public final void scheduleUpdate(MapLibreMap map) {
        if (!enabled) return;
        // The skip flag is consumed by one call, so the following call schedules normally.
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }
        // Cancelling the previous job restarts the delay, so bursts of calls lead to one delayed
        // update.
        if (updateJob != null) updateJob.cancel(null);
        updateJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedMapUpdate(this, map, null));
    }

    // Cancels pending work and removes the satellite layer and source. No-op when absent.
    public final void removeSatellite(MapLibreMap map) {
        if (updateJob != null) updateJob.cancel(null);
        if (satelliteJob != null) satelliteJob.cancel(null);
        // Clearing both keys lets the same view be fetched again after re-enabling.
        pendingRequestKey = null;
        lastRequestKey = null;
        satelliteQuad = null;

        Style s = map.getStyle();
        if (s == null) return;
        // Style calls may throw here; the error is wrapped and discarded, so removal never throws
        // to the caller.
        try {
            Layer existing = s.getLayer("sat");
            if (existing != null) s.removeLayer(existing);
            Source src = s.getSource("sat");
            if (src != null) s.removeSource(src);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    // Toggle entry point. Enabling resets nextUpdateTime=0 so fetch fires
    // immediately; disabling removes the overlay synchronously.
    public final void setEnabled(boolean enabled, MapLibreMap map) {
        // Repeating the current state does nothing, so callers can pass every toggle event
        // through.
        if (enabled == this.enabled) return;
        this.enabled = enabled;
        if (enabled) {
            nextUpdateTime = 0L;
            updateSatellite(map);
        } else {
            removeSatellite(map);
        }
    }

}

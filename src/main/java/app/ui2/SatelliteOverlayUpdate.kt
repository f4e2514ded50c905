/*
 * Fetches a minimap image for a location and shows it on a MapLibre map as the "sat" image source
 * and raster layer. If the camera is still centred on that image, it then zooms the map to the
 * image's ground scale. Results are dropped when the overlay was disabled during the fetch. A
 * failed fetch removes the overlay and delays the next attempt by a minute. Throughout, it reads
 * and writes SatelliteLayerController state: the pending and last request keys, the next update
 * time, the current quad and a skip flag.
 */
package app.ui2

import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngQuad
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.style.layers.RasterLayer
import org.maplibre.android.style.sources.ImageSource
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private suspend fun satelliteOverlayUpdate(
    center: LatLng,
    tileX: Int,
    tileY: Int,
    pixelWidth: Int,
    pixelHeight: Int,
    overlay: SatelliteLayerController,
    map: MapLibreMap,
    overlayKey: String,
) {
    val result = MinimapRepository.fetchMinimap(
        center.latitude,
        center.longitude,
        tileX,
        tileY,
        pixelWidth,
        pixelHeight,
    )
    // Checked after the suspending fetch, since the overlay may have been turned off while it
    // waited.
    if (!overlay.enabled) return
    overlay.pendingRequestKey = null
    val minimap = result ?: run {
        overlay.nextUpdateTime = System.currentTimeMillis() + 60_000
        overlay.removeSatellite(map)
        return
    }

    val activeStyle = map.style ?: return
    // Meters per degree of latitude and longitude on the WGS84 ellipsoid
    val latRad = Math.PI * minimap.latitude / 180
    val sinLat = sin(latRad)
    val eccentricityTerm = 1 - 0.0066943799901378 * sinLat * sinLat
    val metersPerDegLon = cos(latRad) * 111319.49079327357 / sqrt(eccentricityTerm)
    val metersPerDegLat = 110574.27582159475 / eccentricityTerm.pow(1.5)
    // At the equator sinLat is 0, so a degree is 111319.49 m of longitude and 110574.28 m of
    // latitude. A 512 px bitmap at scale 2 spans 1024 m, which is a half-width of about 0.0046
    // degrees.
    val halfWidth = minimap.bitmap.width / 2.0 * minimap.scale / metersPerDegLon
    val halfHeight = minimap.bitmap.height / 2.0 * minimap.scale / metersPerDegLat
    // The corners run top-left, top-right, bottom-right, bottom-left.
    val quad = LatLngQuad(
        LatLng(minimap.latitude + halfHeight, minimap.longitude - halfWidth),
        LatLng(minimap.latitude + halfHeight, minimap.longitude + halfWidth),
        LatLng(minimap.latitude - halfHeight, minimap.longitude + halfWidth),
        LatLng(minimap.latitude - halfHeight, minimap.longitude - halfWidth),
    )
    // Reuses the "sat" source when it exists; otherwise adds it with a raster layer, placed above
    // "base" if that layer exists. On any exception the function returns before the quad and key
    // are recorded.
    runCatching {
        val source = activeStyle.getSourceAs<ImageSource>("sat")
        if (source != null) {
            source.setImage(minimap.bitmap)
            source.setCoordinates(quad)
        } else {
            activeStyle.addSource(ImageSource("sat", quad, minimap.bitmap))
            val layer = RasterLayer("sat", "sat")
            if (activeStyle.getLayer("base") != null) {
                activeStyle.addLayerAbove(layer, "base")
            } else {
                activeStyle.addLayer(layer)
            }
        }
    }.onFailure { return }

    overlay.satelliteQuad = quad
    overlay.lastRequestKey = overlayKey

    val currentTarget = map.cameraPosition.target ?: return
    val cameraPixel = map.projection.toScreenLocation(currentTarget)
    val satellitePixel = map.projection.toScreenLocation(LatLng(minimap.latitude, minimap.longitude))
    val pixelDrift = hypot(
        cameraPixel.x - satellitePixel.x,
        cameraPixel.y - satellitePixel.y,
    )
    // Zoom is adjusted only when the camera target lies within one screen pixel of the image
    // centre.
    if (pixelDrift >= 1f) return

    val nativeViewportSize = minimap.scale * pixelHeight
    val metersPerPixel = map.projection.getMetersPerPixelAtLatitude(minimap.latitude)
    // Zoom change in powers of two: 4 m/px at density 2 against a 4 m span gives log2(8/4) = 1,
    // one level in. A zero span gives infinity, which the next check rejects.
    val zoomDelta = ln(metersPerPixel * overlay.density / nativeViewportSize) / ln(2.0)
    if (!zoomDelta.isFinite() || abs(zoomDelta) <= 0.005) return
    // The flag is set before animateCamera is called, so it is already in place when the 250 ms
    // zoom starts.
    overlay.skipNextUpdate = true
    runCatching {
        map.animateCamera(
            CameraUpdateFactory.zoomTo(map.cameraPosition.zoom + zoomDelta),
            250,
        )
    }
}

/** satelliteOverlayUpdate in the launchable form SatelliteLayerController passes to BuildersKt.launch; the last argument is the unused completion. */
class SatelliteOverlayUpdate(
    private val center: LatLng,
    private val tileX: Int,
    private val tileY: Int,
    private val pixelWidth: Int,
    private val pixelHeight: Int,
    private val overlay: SatelliteLayerController,
    private val map: MapLibreMap,
    private val overlayKey: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Ignores the scope and runs the whole fetch-and-place sequence in the caller's coroutine with
     * the stored arguments.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        satelliteOverlayUpdate(center, tileX, tileY, pixelWidth, pixelHeight, overlay, map, overlayKey)
}

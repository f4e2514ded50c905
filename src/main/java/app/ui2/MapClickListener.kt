package app.ui2

import android.os.SystemClock
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

class MapClickListener(
  private val owner: Any,
  private val map: MapLibreMap,
  private val kind: Int,
) : MapLibreMap.OnMapClickListener {
  /**
   * Kind 0 needs a PinPickerMap owner, any other kind a MapOverlayController, or the cast throws.
   */
  override fun onMapClick(point: LatLng): Boolean = when (kind) {
    0 -> {
      val mapController = owner as PinPickerMap
      val config = mapController.state
      if (config != null && config.enabled && !mapController.initialized) {
        Haptics.playAmbientPulse()
        // If either projection step fails, the tapped point is used as is.
        val target = runCatching { map.projection.toScreenLocation(point) }.getOrNull()?.let { screen ->
          val adjusted = mapController.adjustAnchor(map, screen.x, screen.y)
          runCatching { map.projection.fromScreenLocation(adjusted) }.getOrNull() ?: point
        } ?: point
        mapController.clampPosition(GeoPoint(target.latitude, target.longitude))
        mapController.wasOffTarget = false
      }
      true
    }
    else -> {
      val controller = owner as MapOverlayController
      val now = SystemClock.uptimeMillis()
      // Taps within 700 ms of lastTapMillis are reported handled without acting.
      if (now - controller.lastTapMillis < 700L) true
      else {
        val screen = map.projection.toScreenLocation(point)
        controller.handleMapTap(map, screen)
      }
    }
  }
}

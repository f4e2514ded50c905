/*
 * Acts as the map host's update callback: each call copies the pin-picker inputs onto the
 * PinPickerMap controller, then asks it to fit the camera and push GeoJSON. The FrameLayout
 * argument is not used; all work goes through the captured controller. The pending flag, the
 * selection state and the position callback are set on every call, while the satellite layer is
 * switched only when a map and its style both exist.
 */
package app.ui2

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import org.maplibre.android.maps.MapLibreMap

/** Applies the map state to the controller. */
internal class MapViewUpdate(
    private val view: PinPickerMap,
    private val followUser: Boolean,
    private val center: LatLon,
    private val zoom: Double,
    private val bounds: LatLon,
    private val spots: List<Spot>,
    private val animate: Boolean,
    private val result: MutableState<Any?>,
) : (FrameLayout) -> Unit {
    override fun invoke(layout: FrameLayout) {
        val controller = view
        val enabled = followUser
        controller.pending = followUser
        var map: MapLibreMap? = controller.map
        if (map != null) {
            // A map whose style is still null is treated like no map, so the layer toggle is
            // skipped until a style exists.
            if (controller.style == null) map = null
            if (map != null) {
                val layer = controller.sat
                layer.setEnabled(enabled, map)
            }
        }
        // Spots keep only their coordinates, in list order.
        val points = spots.map { LatLon(it.latitude, it.longitude) }
        val target = center
        val zoomLevel = zoom
        val area = bounds
        val animated = animate
        val pinSelectionState = PinSelectionState(target, zoomLevel, area, points, animated)
        val toggle = ToggleAction(13, result)
        controller.state = pinSelectionState
        controller.onPositionChanged = toggle
        controller.fitCamera()
        controller.pushGeoJson()
    }
}

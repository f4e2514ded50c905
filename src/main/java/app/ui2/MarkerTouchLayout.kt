/*
 * An overlay view that decides at finger-down whether to take over a drag of the PinPickerMap
 * marker. On down it projects the pin to screen pixels and, if the touch is within the hit radius,
 * sets the controller's initialized flag and stores the finger-to-pin offset. Move events reapply
 * that offset, convert back to coordinates and pass them to clampPosition. Up or cancel clears the
 * flag.
 */
package app.ui2

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.widget.FrameLayout
import org.maplibre.android.geometry.LatLng
import kotlin.math.hypot

/**
 * Overlay that captures touches to drag the controller's marker across the map.
 *
 * A drag is only grabbed when the finger goes down within 36 dp of the marker.
 */
class MarkerTouchLayout(val controller: PinPickerMap, ctx: Context) :
  FrameLayout(ctx) {

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    val c = controller
    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // Keeps ancestors from taking the gesture, even when the touch then misses the marker.
        parent?.requestDisallowInterceptTouchEvent(true)
        val s = c.state ?: return true
        if (!s.enabled) return true
        val m = c.map ?: return c.initialized
        val sc =
          runCatching { m.projection.toScreenLocation(LatLng(s.pin.lat, s.pin.lon)) }
            .getOrNull()
            ?.takeIf { it.x.isFinite() && it.y.isFinite() } ?: return c.initialized
        // At density 2 the radius is 72 px.
        val hitRadiusPx = 36f * c.density
        if (hypot(ev.x - sc.x, ev.y - sc.y) <= hitRadiusPx) {
          c.initialized = true
          // Finger-to-pin offset, so the pin keeps its place relative to the finger instead of
          // jumping under it.
          c.anchor = PointF(sc.x - ev.x, sc.y - ev.y)
          c.wasOffTarget = false
          Haptics.playAmbientPulse()
        }
        return c.initialized
      }
    }
    return c.initialized
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    val c = controller
    val s = c.state ?: return true
    if (!s.enabled) return true
    // A down that missed the marker leaves this false, so the event is declined.
    if (!c.initialized) return false
    when (ev.actionMasked) {
      MotionEvent.ACTION_MOVE -> {
        val m = c.map ?: return true
        val geo =
          runCatching {
              m.projection.fromScreenLocation(
                c.adjustAnchor(m, ev.x + c.anchor.x, ev.y + c.anchor.y)
              )
            }
            .getOrNull() ?: return true
        c.clampPosition(LatLon(geo.latitude, geo.longitude))
        return true
      }
      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL -> {
        c.initialized = false
        c.wasOffTarget = false
      }
    }
    return true
  }
}

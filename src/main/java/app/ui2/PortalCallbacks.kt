/*
 * Dispatches map-controller callbacks by kind: drawing the zoom indicator, reacting to low memory,
 * supplying the map view to a view factory, resetting rotation, adding and removing overlay views,
 * and pushing animation progress. Each branch reads or changes state on the shared controller. Any
 * kind above 5 takes the animation branch.
 */
package app.ui2

import android.content.Context
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

class PortalCallbacks(
    private val owner: MapController,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val it = p1 as DrawScope
                val handler = this.owner
                val rect = handler.overlayRect.value as RectF?
                if (rect != null) {
                    val isHud = handler.modeLiveData.value as Boolean
                    val zoom = handler.zoomFraction.value
                    val density = it.density
                    // This holds the bar's center x, 6 dp in from the rect's right edge. The bar
                    // is 3 dp wide in HUD mode and 2 dp otherwise.
                    val zoomBarWidth = rect.right - 6 * density
                    val barWidth = (if (isHud) 3 else 2) * density
                    it.drawRoundRect(
                        ThemeColors.currentTheme().accent.copy(alpha = if (isHud) 0.7f else 0.25f),
                        Offset(zoomBarWidth - barWidth / 2f, rect.top),
                        Size(barWidth, rect.height()),
                        CornerRadius(density, density),
                    )
                    val thumbRadius = (if (isHud) 8 else 5) * density / 2f
                    // Zoom is clamped to 0..1 and inverted, so 0 puts the thumb at the bottom and
                    // 1 at the top. With top 100, height 200 and zoom 0.25, the thumb sits at y =
                    // 250.
                    val thumbY = rect.top + (1 - zoom.coerceIn(0.0f, 1.0f)) * rect.height()
                    it.drawCircle(
                        ThemeColors.currentTheme().accent.copy(alpha = if (!isHud) 0.5f else 1.0f),
                        thumbRadius,
                        Offset(zoomBarWidth, thumbY),
                    )
                }
                return Unit
            }
            1 -> {
                if (p1 as Boolean) {
                    val handler = this.owner
                    if (!handler.destroyed) {
                        handler.mapView.onLowMemory()
                    }
                }
                return Unit
            }
            2 -> {
                val it = p1 as Context
                // The context is ignored; the factory always returns the controller's existing map
                // view.
                return owner.mapView
            }
            3 -> {
                val it = p1 as Double
                this.owner.resetRotation()
                return Unit
            }
            4 -> {
                val it = p1 as View
                val handler = this.owner
                // Inserting at the camera controller's index puts the new view just before it in
                // child order, and -1 appends when the controller is not a child. The view fills
                // the map, since -1 is match-parent, and the animator state is refreshed
                // afterwards.
                val cameraIndex = handler.mapView.indexOfChild(handler.cameraController)
                handler.mapView.addView(
                    it,
                    if (cameraIndex < 0) -1 else cameraIndex,
                    FrameLayout.LayoutParams(-1, -1)
                )
                handler.updateAnimatorState()
                return Unit
            }
            5 -> {
                val it = p1 as View
                this.owner.mapView.removeView(it)
                return Unit
            }
            else -> {
                val f = p1 as Float
                val handler = this.owner
                handler.animation.fraction = f
                handler.refreshIfReady()
                return Unit
            }
        }
    }
}

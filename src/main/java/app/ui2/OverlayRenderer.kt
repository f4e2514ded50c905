/*
 * Places floating marker labels over a map on each layout pass. Every entry with a placeable in
 * shims and a nonzero time stamp is projected through the view model's projector and made relative
 * to cameraCenter. It is placed only while on screen and within its 1.2 s life, with rise, alpha
 * and scale all derived from its age.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import app.ui2.GameViewModel
import java.util.HashMap
import kotlin.math.roundToInt

internal class OverlayRenderer(
    val app: GameViewModel,
    val entries: SnapshotStateList<PookieWindow>,
    val shims: HashMap<Int, Placeable>,
    val constraints: Constraints,
    val density: MeasureScope,
    val frameTime: MutableLongState,
    val cameraCenter: MutableState<Offset>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val nowNanos = frameTime.longValue
        val projector = app.projector
        // Without a projector nothing is placed.
        if (projector != null) {
            for (entry in entries) {
                val shim = shims[entry.id] ?: continue
                val ts = entry.time
                if (ts != 0L) {
                    // Seconds since the marker appeared, shifted by its own start delay.
                    val ageSec = (nowNanos - ts) / 1E9 - entry.delay
                    // Negative age means not started, above 1.2 s finished; a 0.3 s delay hides
                    // the label for its first 0.3 s.
                    if (!(ageSec < 0.0) && !(ageSec > 1.2)) {
                        val screenPos = projector.invoke(entry.latLon.lat, entry.latLon.lon)
                        if (screenPos != null) {
                            val delta = screenPos - cameraCenter.value
                            val dx = delta.x
                            val dy = delta.y

                            // A label whose anchor falls outside 0..maxWidth by 0..maxHeight is
                            // skipped, not clipped.
                            val visibleLeft = !(dx < 0.0f)
                            val visibleTop = !(dy < 0.0f)
                            val visibleRight = !(dx > constraints.maxWidth)
                            val visibleBottom = !(dy > constraints.maxHeight)

                            if (visibleLeft && visibleTop && visibleRight && visibleBottom) {
                                // Eased rise over the 1.2 s lifetime, fade in over 0.15 s, fade out from 0.7 s.
                                val u = (ageSec / 1.2).coerceIn(0.0, 1.0)
                                val v = 1 - u
                                // At age 0.6 s, u is 0.5 and v cubed 0.125, so rise is 35 dp, or
                                // 59 dp when flag is set.
                                val rise = ((1 - v * v * v) * 40.0f).toFloat() + (if (entry.flag) 24.0f else 0.0f)

                                val fadeIn = (ageSec / 0.15).coerceIn(0.0, 1.0).toFloat()
                                // At age 0.95 s, fadeIn is 1 and the fade-out term 0.5, giving
                                // alpha 0.5.
                                val alpha = (1.0f - ((ageSec - 0.7) / 0.5).coerceIn(0.0, 1.0).toFloat()) * fadeIn

                                val x = dx - shim.width / 2.0f
                                // The dp rise becomes pixels via density; the label is centered on
                                // the anchor, then lifted.
                                val y = dy - density.density * rise - shim.height / 2.0f

                                val scale = fadeIn * 0.15f + 0.85f
                                scope.placeWithLayer(shim, x.roundToInt(), y.roundToInt()) {
                                    this.alpha = alpha
                                    scaleX = scale
                                    scaleY = scale
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

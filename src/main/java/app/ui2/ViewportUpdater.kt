/*
 * Runnable that pushes a padded viewport and a bearing into the controller's settings, unless the
 * controller is destroyed. The bounds come from Ref holders that are read when run executes, so it
 * sees any writes made before that. The viewport is replaced only when the new box leaves the
 * stored one or the scale drifts by more than 3%.
 */
package app.ui2

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max

class ViewportUpdater(
    private val map: MapController,
    private val leftRef: Ref.DoubleRef,
    private val topRef: Ref.DoubleRef,
    private val rightRef: Ref.DoubleRef,
    private val bottomRef: Ref.DoubleRef,
    private val scale: Double,
    private val bearing: Double,
) : Runnable {

    override fun run() {
        val controller = map
        if (!controller.destroyed) {
            val left = leftRef.element
            val top = topRef.element
            val right = rightRef.element
            val bottom = bottomRef.element
            val settings = controller.settings
            val width = right - left
            // Each side grows by 40% of the span, so left 10 and right 20 become 6 and 24.
            val padX = width * 0.4
            val padY = (bottom - top) * 0.4
            val clampedScale = max(0.05, scale)
            val current = settings.getMap()
            var awaitingTarget = false
            run l1@{
                if (current != null) {
                    val inside = if (left >= current.south && right <= current.north && top >= current.west && bottom <= current.east) 1 else 0
                    val currentScale = current.metersPerPoint
                    // With a stored scale of 10, any value from 9.7 to 10.3 counts as unchanged.
                    val rescaled = if (abs(clampedScale - currentScale) > currentScale * 0.03) 1 else 0
                    // Returning from l1 skips only the viewport update; the bearing handling below
                    // still runs.
                    if (inside != 0 && rescaled == 0) {
                        return@l1
                    }
                }
                // This is checked before the store below, so the very first viewport never starts
                // the 3000 ms countdown.
                val firstViewport = if (settings.getMap() == null) 1 else 0
                val viewport = MapViewport(left - padX, top - padY, right + padX, bottom + padY, width, clampedScale)
                settings.mapState2.value = viewport
                val target = settings.findTargetPoint()
                if (target != null) {
                    // awaitingTarget becomes true only when the first pending event is an active
                    // request for this same target object.
                    val request = settings.pendingEvents.firstOrNull() as LocationRequest2?
                    val matches: Boolean? = if (request != null) request.active && request.target === target else null
                    if (matches != null) {
                        awaitingTarget = matches
                    }
                }
                if (firstViewport == 0 && !awaitingTarget) {
                    settings.startCountdown(3000L)
                }
            }
            val newBearing = bearing
            // Skips NaN and infinite values
            if (abs(newBearing) <= Double.MAX_VALUE) {
                settings.cachedDistance = newBearing
                val lod = settings.commandState.value as MapLod?
                if (lod != null) {
                    val previous = settings.cachedBearing
                    if (previous != null) {
                        val previousIndex = lod.indexFor(previous)
                        if (previousIndex != null) {
                            val newIndex = lod.indexFor(newBearing)
                            // A null new index counts as a change, but the countdown needs a
                            // previous bearing that had an index and a visible guide.
                            if ((newIndex == null || newIndex != previousIndex) && settings.guideShown) {
                                settings.startCountdown(1500L)
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Placement callback for a callout popup tied to the link whose id is targetId. It reads the
 * current link cache and collects squares around visible items and the origin as obstacles. It
 * then builds a stem from anchor to tip and centers the popup above a short stem's tip, or beside
 * a longer stem where it overlaps the fewest obstacles, inside a work area below a top margin. The
 * chosen bounds are stored in popupHolder before placement.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.Placeable
import geometry.CurveMath
import kotlin.math.roundToInt

class CalloutPlacer(
    val itemsState: MutableState<Function0<LinkCache>>,
    val popupSize: Placeable,
    val density: Float,
    val bottomPadding: Float,
    val popupHolder: CacheMaps,
    val targetId: Int,
    val contentSizeState: MutableState<Size>,
    val offsetState: MutableState<Float>,
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
                val cache = itemsState.value.invoke()
                val candidate = cache.items.firstOrNull { it.link.linkId == targetId }
                // With no matching link, the popup is parked far off-screen at -10000 rather than
                // left unplaced.
                if (candidate == null) {
                    popupSize.placeRelative(-10000, -10000); Unit
                } else {

                    // Each visible item blocks a 36 dp square centered on it, and the origin
                    // blocks a 32 dp square.
                    val obstacles = mutableListOf<Rect>()
                    for (item in cache.items) {
                        if (item.hidden) continue
                        val node = item.position
                        val nx = node.x; val ny = node.y
                        val q = (18.0 * density).toFloat()
                        obstacles += Rect(nx - q, ny - q, nx + q, ny + q)
                    }
                    cache.origin?.let { o ->
                        val ox = o.x; val oy = o.y
                        val q = (16.0 * density).toFloat()
                        obstacles += Rect(ox - q, oy - q, ox + q, oy + q)
                    }

                    val coord = candidate.link
                    val forward = cache.onSelect.invoke(GeoPoint(coord.lat, coord.lon))
                    val stemStart = candidate.position
                    // The anchor falls back from the selection result's first point to the cache
                    // origin, then to the link's own position.
                    val anchor = forward?.first ?: cache.origin ?: stemStart
                    val tip = if (candidate.hidden) stemStart else forward?.second ?: stemStart
                    val base = if (candidate.hidden) null else CurveMath.controlPoint(18, density, (tip.y + anchor.y) / 2, (tip.x + anchor.x) / 2)
                    val margin = (100.0 * density).toFloat()
                    val callWidth = LevelUtils.readZoom(contentSizeState).width
                    // The height is at least 140 dp, that is 40 dp plus the top margin, so the
                    // work area keeps some height when the offset and padding use up the content.
                    val callHeight = maxOf((40.0 * density).toFloat() + margin, contentSizeState.value.height - LevelUtils.readFloat(offsetState) - bottomPadding)
                    val workArea = Rect(left = 0f, top = margin, right = callWidth, bottom = callHeight)
                    val w = popupSize.width.toFloat(); val h = popupSize.height.toFloat()
                    val pick: Offset
                    val stemLength = kotlin.math.hypot((tip.x - anchor.x).toDouble(), (tip.y - anchor.y).toDouble()).toFloat()
                    // A stem shorter than 120 dp gets no search: the popup sits 34 dp above the
                    // tip, clamped into the work area.
                    if (stemLength < 120f * density) {
                        pick = GeometryUtils.clampToArea(workArea, w, density, Offset(tip.x, tip.y - (34.0 * density).toFloat()))
                    } else {
                        // Unit normal of the stem, always pointing to the same side
                        var px0 = -(tip.y - anchor.y) / stemLength
                        var py0 = (tip.x - anchor.x) / stemLength
                        // Flipping keeps py0 at or below zero, the upward side on screen,
                        // whichever way the stem runs.
                        if (py0 > 0) { px0 = -px0; py0 = -py0 }
                        var best = GeometryUtils.clampToArea(workArea, w, density, GeometryUtils.pointAlong(base, anchor, tip, 0.5f) + Offset(px0 * 16f * density, 16f * py0 * density))
                        var bestScore = Int.MAX_VALUE
                        // Try spots beside the stem and keep the one overlapping the fewest obstacles
                        search@ for (shift in floatArrayOf(16f, -16f, 34f)) {
                            for (stepValue in floatArrayOf(0.5f, 0.4f, 0.6f, 0.3f, 0.7f)) {
                                val point = GeometryUtils.pointAlong(base, anchor, tip, stepValue)
                                val centroid = Offset(px0 * shift * density + point.x, py0 * shift * density + point.y)
                                val candidateBounds = GeometryUtils.clampToArea(workArea, w, density, centroid)
                                val minX = candidateBounds.x - w / 2; val minY = candidateBounds.y - h / 2
                                val maxX = candidateBounds.x + w / 2; val maxY = candidateBounds.y + h / 2
                                // Rectangles that only touch at an edge do not count as
                                // overlapping, and the target's own square counts too unless it is
                                // hidden.
                                val score = obstacles.count { !(it.right <= minX) && !(maxX <= it.left) && !(it.bottom <= minY) && !(maxY <= it.top) }
                                if (score < bestScore) { bestScore = score; best = candidateBounds }
                                if (score == 0) break@search
                            }
                        }
                        pick = best
                    }
                    // Half sizes here use integer division, so a width of 101 gives 50 and the
                    // stored bounds can be one pixel narrower than the popup.
                    popupHolder.cachedBounds = Rect(pick.x - popupSize.width / 2, pick.y - popupSize.height / 2, pick.x + popupSize.width / 2, pick.y + popupSize.height / 2)
                    popupSize.placeRelative((pick.x - popupSize.width / 2).roundToInt(), (pick.y - popupSize.height / 2).roundToInt())
                }
            }

}

/*
 * Lays out marker children in Compose and provides geometry helpers for placing them. measure
 * takes the full maximum constraints as its own size and measures each child with no constraints.
 * It then passes the placeables, together with the padding, alignment, items, spacing, wrap,
 * scroll and direction inputs, to CardHoldLambda, which places them. The companion builds a marker
 * rectangle beside an anchor and tests whether a candidate fits inside bounds without overlapping
 * rectangles already taken.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import java.util.ArrayList
import androidx.compose.runtime.MutableLongState

class MarkerLayoutPolicy(val startPadding: Function0<*>, val endPadding: Function0<*>, val alignment: CacheMaps, val items: ArrayList<*>, val spacing: Function1<*, *>, val wrap: Boolean, val scrollState: MutableLongState, val layoutDirection: MutableState<*>) : MeasurePolicy {
    // Every child is measured without constraints; the placement block positions them.
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
            layout(constraints.maxWidth, constraints.maxHeight, emptyMap(), CardHoldLambda(startPadding, endPadding, alignment, items, measurables.map { it.measure(Constraints()) }, spacing, this, wrap, scrollState, this@MarkerLayoutPolicy.layoutDirection))

    companion object {
        // True when the candidate lies inside r and overlaps none of the given rects.
        fun isUnobstructed(r: Rect, occupiedRects: ArrayList<*>, stickyRects: List<*>?, candidate: Rect): Boolean { val result =
                if (!(candidate.left >= r.left && candidate.right <= r.right && candidate.top >= r.top && candidate.bottom <= r.bottom)) false else if (occupiedRects.isNotEmpty()) {
                    // Occupied rectangles are checked before sticky ones, and the first overlap
                    // returns false straight from the function.
                    for (item in occupiedRects) {
                        val next = item as Rect
                        if (next.overlaps(candidate)) return false
                    }
                    if (stickyRects != null && stickyRects.isNotEmpty()) {
                        for (item in stickyRects!!) {
                            val next2 = item as Rect
                            if (next2.overlaps(candidate)) return false
                        }
                        true
                    } else true
                } else if (stickyRects != null && stickyRects.isNotEmpty()) {
                    for (item in stickyRects!!) {
                        val next2 = item as Rect
                        if (next2.overlaps(candidate)) return false
                    }
                    true
                } else true
            return result
        }

        // side: 0 = below the anchor, 1 = above, 2 = right, otherwise left.
        fun computeAnchoredRect(anchor: Offset, markerWidth: Float, gap: Float, markerHeight: Float, side: Int): Rect =
                when (side) {
                    // Example: anchor (100, 50), width 40, gap 8 and height 20 give Rect(80, 58,
                    // 120, 78), centred horizontally under the anchor.
                    0 -> Rect(anchor.x - markerWidth / 2, anchor.y + gap, anchor.x + markerWidth / 2, anchor.y + gap + markerHeight)
                    1 -> Rect(anchor.x - markerWidth / 2, anchor.y - gap - markerHeight, anchor.x + markerWidth / 2, anchor.y - gap)
                    // Side 2 and the left case centre the marker vertically on the anchor instead.
                    2 -> Rect(anchor.x + gap, anchor.y - markerHeight / 2, anchor.x + gap + markerWidth, anchor.y + markerHeight / 2)
                    else -> Rect(anchor.x - gap - markerWidth, anchor.y - markerHeight / 2, anchor.x - gap, anchor.y + markerHeight / 2)
                }
    }
}

/*
 * Describes a fan of items around a finger point; bounds grows a rectangle from the finger to
 * cover each padded item.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlin.math.max
import kotlin.math.min

internal data class Fan(val finger: Offset, val items: List<FanItem>, val sel: Int?) {
    fun bounds(pad: Float): Rect {
        var r = Rect(finger, finger)
        // Items get extra room below them.
        for (it in items) r = Rect(
            min(r.left, it.at.x - pad), min(r.top, it.at.y - pad),
            max(r.right, it.at.x + pad), max(r.bottom, it.at.y + pad + 16 * pad / 20),
        )
        return r
    }
}

package H2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext

/**
 * A [DrawContext] as the Java canvas blocks use it around a transformed draw: [u] is the size
 * (packed), [k] the canvas, [N] the transform.
 */
class m_2(@JvmField val context: DrawContext) {
    @JvmField
    val N: d3.i_2 = d3.i_2(context.transform)

    fun u(): Long = (context.size.width.toRawBits().toLong() shl 32) or (context.size.height.toRawBits().toLong() and 0xFFFFFFFFL)

    fun k(): L0.u_2 = L0.u_2(context.canvas)

    /** Restores the canvas saved through [k] and puts the size back to [size] (packed). */
    fun restore(size: Long) {
        context.canvas.restore()
        context.size = Size(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt()))
    }
}

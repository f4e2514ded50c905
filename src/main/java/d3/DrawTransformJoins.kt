package d3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawTransform

/** A [DrawTransform] with the calls the canvas blocks make on it; pivots are packed offsets. */
class i_2(private val transform: DrawTransform) {
    /** scale(scaleX, scaleY, pivot). */
    fun A(scaleX: Float, scaleY: Float, pivot: Long) =
        transform.scale(scaleX, scaleY, Offset(Float.fromBits((pivot shr 32).toInt()), Float.fromBits(pivot.toInt())))

    /** rotate(degrees, pivot). */
    fun z(degrees: Float, pivot: Long) =
        transform.rotate(degrees, Offset(Float.fromBits((pivot shr 32).toInt()), Float.fromBits(pivot.toInt())))
}

package N0

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import app.ui2.StrokeOptions

// The DrawScope calls of the Java canvas blocks, in the compiled default-argument form they are
// written in: colours, offsets, sizes and corner radii are packed longs, and the mask marks the
// trailing arguments that take their defaults (bit n = argument n after the scope).

/** Stroke arguments as the Java canvas blocks construct them (see [StrokeOptions]). */
class Stroke(width: Float, miter: Float, cap: Int, join: Int, pathEffect: L0.l_2?, mask: Int) :
    StrokeOptions(width, miter, cap, join, pathEffect?.toPathEffect(), mask)

object d_2 {
    private fun color(packed: Long) = Color(packed.toULong())

    private fun offset(packed: Long) = Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))

    private fun size(packed: Long) = Size(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))

    private fun style(options: StrokeOptions?, isDefault: Boolean): DrawStyle =
        if (isDefault || options == null) Fill else options.toStyle()

    /** drawCircle(color, radius, center, alpha, style): mask bit 4 = default (fill) style. */
    @JvmStatic
    fun D0(scope: DrawScope, color: Long, radius: Float, center: Long, style: StrokeOptions?, mask: Int) {
        scope.drawCircle(color(color), radius, offset(center), style = style(style, mask and 16 != 0))
    }

    /** drawPath(path, color, alpha, style): mask bit 2 = default alpha, bit 3 = default style. */
    @JvmStatic
    fun G(scope: DrawScope, path: Path, color: Long, alpha: Float, style: StrokeOptions?, mask: Int) {
        scope.drawPath(
            path,
            color(color),
            alpha = if (mask and 4 != 0) 1.0f else alpha,
            style = style(style, mask and 8 != 0),
        )
    }

    /** drawRoundRect(color, topLeft, size, cornerRadius, style): mask bit 4 = default (fill) style. */
    @JvmStatic
    fun M(scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: StrokeOptions?, mask: Int) {
        scope.drawRoundRect(
            color(color),
            offset(topLeft),
            size(size),
            CornerRadius(Float.fromBits((cornerRadius shr 32).toInt()), Float.fromBits(cornerRadius.toInt())),
            style = style(style, mask and 16 != 0),
        )
    }

    /** drawArc(color, startAngle, sweepAngle, useCenter, topLeft, size, alpha, style): mask bit 7 = default (fill) style. */
    @JvmStatic
    fun J(scope: DrawScope, color: Long, startAngle: Float, sweepAngle: Float, useCenter: Boolean, topLeft: Long, size: Long, style: StrokeOptions?, mask: Int) {
        scope.drawArc(color(color), startAngle, sweepAngle, useCenter, offset(topLeft), size(size), style = style(style, mask and 128 != 0))
    }

    /** drawLine(color, start, end, strokeWidth): mask bit 3 = default (hairline) width. */
    @JvmStatic
    fun B0(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float, mask: Int) {
        scope.drawLine(
            color(color),
            offset(start),
            offset(end),
            if (mask and 8 != 0) androidx.compose.ui.graphics.drawscope.Stroke.HairlineWidth else strokeWidth,
        )
    }
}

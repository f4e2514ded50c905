package R0

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

// The icon path calls of the Java icon builders, under the renamed names they call them by.

/** The default fill type of a vector path as an int: 0, the value of PathFillType.NonZero. */
object I_2 {
    @JvmField
    val a: Int = 0
}

/**
 * A path being built for an icon; [a] holds its nodes (the same list grows with each call).
 * The one-letter calls are the PathBuilder commands the Java icon code uses.
 */
class g_2 {
    private val builder = PathBuilder()

    @JvmField
    val a: List<PathNode> = builder.nodes

    fun k(x: Float, y: Float) { builder.moveTo(x, y) }

    fun i(x: Float, y: Float) { builder.lineTo(x, y) }

    fun h(dx: Float) { builder.horizontalLineToRelative(dx) }

    fun q(dy: Float) { builder.verticalLineToRelative(dy) }

    fun e(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { builder.curveTo(x1, y1, x2, y2, x3, y3) }

    fun f(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) { builder.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }

    fun l(x1: Float, y1: Float, x2: Float, y2: Float) { builder.reflectiveCurveTo(x1, y1, x2, y2) }

    fun m(dx1: Float, dy1: Float, dx2: Float, dy2: Float) { builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }

    fun d() { builder.close() }
}

package W

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

/** A cubic Bézier easing from (0,0) to (1,1) with control points ([a], [b]) and ([c], 1). */
class u_2(a: Float, b: Float, c: Float) : Easing by CubicBezierEasing(a, b, c, 1.0f)

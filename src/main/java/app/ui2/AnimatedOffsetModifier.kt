/*
 * Chooses one of five bodies by parts. Case 0 returns an IntOffset from the two rounded floats.
 * Every other case casts the argument to GraphicsLayerScope, writes alpha, translation or scale on
 * it and returns Unit.
 */
package app.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class AnimatedOffsetModifier(private val parts: Int, private val animateOffsetAsState: Float, private val animateDpAsState: Float) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        when (parts) {
            0 -> {
                return IntOffset(animateOffsetAsState.roundToInt(), animateDpAsState.roundToInt())
            }
            1 -> {
                val s = p1 as GraphicsLayerScope
                s.alpha = animateOffsetAsState
                // The second value is scaled by 12 and multiplied by density, so 0.5 at density 2
                // gives -12 px.
                s.translationX = -(animateDpAsState * 12f) * s.density
                return Unit
            }
            2 -> {
                val s = p1 as GraphicsLayerScope
                s.translationX = animateOffsetAsState * animateDpAsState
                return Unit
            }
            3 -> {
                val s = p1 as GraphicsLayerScope
                // At a first value of 0 the layer sits one full second-value distance to the left,
                // and at 1 it rests at zero.
                s.translationX = -(1f - animateOffsetAsState) * animateDpAsState
                return Unit
            }
            else -> {
                val s = p1 as GraphicsLayerScope
                s.alpha = animateOffsetAsState
                s.scaleX = animateDpAsState
                s.scaleY = animateDpAsState
                return Unit
            }
        }
    }
}

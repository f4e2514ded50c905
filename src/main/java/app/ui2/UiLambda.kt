/*
 * Returns a one-argument function selected by kind and casts the untyped ctx to what that kind
 * expects, so a mismatched argument throws ClassCastException. Kinds supply sort keys, an easing
 * curve, draw and semantics callbacks, and handles.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

class UiLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(ctx: Any?): Any? = when (kind) {
        0 -> (ctx as FeedItem).itemId
        // Back-out easing
        1 -> (ctx as Double)
            .let { x -> val c1 = 1.70158
                val c3 = c1 + 1.0
                1.0 + c3 * (x - 1.0) * (x - 1.0) * (x - 1.0) + c1 * (x - 1.0) * (x - 1.0) }
        2 -> (ctx as Pair<*, *>).second as Comparable<*>
        3 -> (ctx as Pair<KeyInfo, *>).first.name
        // Sort key that puts hits with out == true first; false and null share 1.
        4 -> if ((ctx as LampHit).out == true) 0 else 1
        // Negated so an ascending sort lists the largest damage first; null counts as 0.
        5 -> -((ctx as LampHit).damagePct ?: 0.0)
        6 -> (ctx as Map.Entry<*, *>)
            .let { e -> "${e.key}×${e.value}" }
        7 -> (ctx as List<*>)[1] as Comparable<*>
        8 -> (ctx as List<*>)[0] as Comparable<*>
        // A null callback is accepted and does nothing.
        9 -> { (ctx as (() -> Unit)?)?.invoke(); Unit }
        // Draws ticks 6dp tall every 6dp along the top edge, starting at 0, with one at the width
        // when it falls exactly on a step.
        10 -> (ctx as DrawScope).run { val step = 6.dp.toPx()
            var x = 0f; while (x <= size.width) { drawLine(
                ThemeColors.currentTheme().brown.copy(alpha = 0.19f), Offset(x, 0f), Offset(x, 6.dp.toPx()), 1.dp.toPx()); x += step } }
        11 -> (ctx as SemanticsPropertyReceiver).heading()
        12 -> Unit
        13 -> Unit
        14 -> (ctx as DrawScope).run { drawLine(
            ThemeColors.currentTheme().textSecondary,
            Offset(0f, size.height / 2f), Offset(size.width, size.height / 2f), 1.5.dp.toPx()) }
        15 -> (ctx as SemanticsPropertyReceiver).contentDescription = Messages.localize("ПРИГОТОВЬСЯ","GET READY")
        16 -> Unit
        // Each call increments activeEffectCount before returning the handle.
        17 -> { activeEffectCount++
            DisposableHandle(0) }
        18 -> Unit
        // Negative bytes print unsigned, so -1 gives ff.
        19 -> "%02x".format(ctx as Byte)
        20 -> (ctx as Int)/2
        21 -> (ctx as Int)/2
        22 -> (ctx as GraphicsLayerScope).g(1f)
        23 -> DisposableHandle(2)
        24 -> Unit
        25 -> Unit
        26 -> (ctx as DrawScope).run { drawRect(color = ThemeColors.surfaceLight.copy(alpha = 0.5f),
            style = Stroke(width = 1.dp.toPx(), pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(3.dp.toPx(), 2.dp.toPx())))) }
        // Integer division truncates toward zero, so 7 gives -3, while kinds 20 and 21 give 3.
        27 -> -(ctx as Int)/2
        28 -> -(ctx as Int)/2
        else -> e0.b_2(y2.z_2.h(e0.t_2.b))
    }
}

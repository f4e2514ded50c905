/*
 * Packs many small UI and sound effects into one reusable lambda object, chosen by kind and driven
 * by one float, amount. The target is cast to the receiver type that the kind expects, and a wrong
 * type throws ClassCastException. Some kinds change a graphics layer: offset, alpha, 3D rotation,
 * or an eased entrance. Density kinds return an IntOffset. DrawScope kinds draw rising bubbles, a
 * filled shape, an emblem or a bottom bar. Any other kind queues a sound clip for SoundManager.
 * Every kind except the Density ones returns Unit.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlin.math.roundToInt

class StyleAction(private val amount: Float, private val kind: Int) : (Any) -> Any {


    override fun invoke(target: Any): Any {
        when (kind) {
            0 -> { target as androidx.compose.ui.graphics.GraphicsLayerScope
                // amount is in dp here; for example, 8 at density 2.5 moves the layer down 20 px.
                target.translationY = target.density * amount }
            1 -> { target as androidx.compose.ui.graphics.GraphicsLayerScope
                target.alpha = amount }
            2 -> { target as androidx.compose.ui.unit.Density
                // amount is already in pixels and is only rounded, so 12.6 gives 13.
                return IntOffset(0, amount.roundToInt()) }
            3 -> { target as androidx.compose.ui.unit.Density
                return IntOffset(0, amount.roundToInt()) }
            4 -> { target as androidx.compose.ui.graphics.GraphicsLayerScope
                target.transformOrigin = TransformOrigin(0f, 0.5f)
                // The layer hinges on its left-edge midpoint, and amount 1 swings it to -150°.
                target.rotationY = -amount * 150f
                target.cameraDistance = target.density * 6f }
            5 -> { target as androidx.compose.ui.graphics.drawscope.DrawScope
                with(target) {
                // Progress is stretched by 1.1, so the last bubble (start 0.24, span 0.55) can
                // reach its end before amount hits 1.
                val pp = 1.1f * amount
                val cx = 31f.dp.toPx()
                val floor = size.height / 2 - 15f.dp.toPx()
                val top = 10f.dp.toPx()
                // Each bubble rises at least 10 dp, even when the floor sits near the top.
                val maxDist = kotlin.math.max(top, floor - 4f.dp.toPx())
                listOf(-2f to 6f, 3f to 5f, 0f to 7f).forEachIndexed { i, (x, r) ->
                    val t = i * 0.12f
                    if (pp < t) return@forEachIndexed
                    // fd eases out quadratically, and alpha works out to (1 - fd) × 0.55; for
                    // example, f 0.4 gives fd 0.64 and alpha 0.198.
                    val f = kotlin.math.min(1f, (pp - t) / 0.55f)
                    val fd = 1f - (1f - f) * (1f - f)
                    val pp2 = (1f - fd) * 0.9f
                    // A finished bubble (fd = 1) is invisible, so it is skipped.
                    if (pp2 <= 0f) return@forEachIndexed
                    drawCircle(
                        androidx.compose.ui.graphics.Color.White.copy(alpha = pp2 * 0.55f / 0.9f),
                        lerp(0.8f, 1f, fd) * (r.dp.toPx() / 2),
                        Offset(4f.dp.toPx() * fd + (x.dp.toPx() + cx), floor - fd * maxDist),
                    )

                }
                } }
            6 -> { target as androidx.compose.ui.graphics.drawscope.DrawScope
                with(target) {
                val b = amount
                // Both shape parameters scale with amount in dp, at 2.8% and 8.5% of it in pixels.
                drawPath(shapePath(Rect(Offset.Zero, size), b.dp.toPx() * 0.028f, b.dp.toPx() * 0.085f), AccentColor)
                } }
            7 -> { target as androidx.compose.ui.graphics.drawscope.DrawScope
                Numbers.drawEmblem(target, target.center, target.size.width, amount) }
            8 -> { target as androidx.compose.ui.graphics.GraphicsLayerScope
                target.alpha = amount }
            9 -> { target as androidx.compose.ui.graphics.GraphicsLayerScope
                target.alpha = amount }
            10 -> { target as androidx.compose.ui.unit.Density
                with(target) {
                // amount is in pixels; at density 2 and amount 100 the x offset is max(24, 86) =
                // 86, and y is always 7 dp up.
                return IntOffset(kotlin.math.max(12f.dp.toPx(), amount - 7f.dp.toPx()).roundToInt(), -(7f.dp.roundToPx()))
                } }
            11 -> { target as androidx.compose.ui.unit.Density
                with(target) {
                // Unlike kinds 2 and 3, amount is in dp here.
                return IntOffset(0, amount.dp.roundToPx())
                } }
            12 -> { target as androidx.compose.ui.graphics.drawscope.DrawScope
                with(target) {
                // The bar is 2 dp tall at the bottom edge and spans the fraction amount of the
                // width.
                drawRect(ThemeColors.currentTheme().highlight.copy(alpha = 0.5f), Offset(0f, size.height - 2f.dp.toPx()), Size(size.width * amount, 2f.dp.toPx()))
                } }
            13 -> { target as androidx.compose.ui.graphics.GraphicsLayerScope
                target.rotationY = 28f * amount
                target.cameraDistance = target.density * 12f
                // Alpha bottoms out at 0.65 once |amount| reaches 1.
                target.alpha = 1f - kotlin.math.min(1f, kotlin.math.abs(amount)) * 0.35f }
            14 -> { target as androidx.compose.ui.graphics.GraphicsLayerScope
                val H = -(target.density * 14)
                val pp = amount
                // Alpha is full by progress 0.13, scale by 0.2, and the offset settles by 0.4.
                val rp = kotlin.math.min(kotlin.math.max(0f, pp / 0.4f), 1f)
                // Ease-out-back overshoot on the entry offset.
                val back = rp - 1f
                // At rp 0 the layer sits 14 dp above its rest position and reaches rest at rp 1.
                // In between it briefly passes below rest, where the easing exceeds 1.
                target.translationY = H * (1f - (1.70158f * back * back + ((1f + 1.70158f) * back * back * back + 1f)))
                val sp = 0.6f + 0.4f * kotlin.math.min(kotlin.math.max(0f, pp / 0.2f), 1f)
                target.scaleX = sp
                target.scaleY = sp
                target.alpha = kotlin.math.min(kotlin.math.max(0f, pp / 0.13f), 1f) }
            else -> { val snapshot = target as ChannelData
                // Nothing is queued unless the worker is running, and playing is changed only
                // while SoundManager.lock is held.
                if (SoundManager.workerRunning) synchronized(SoundManager.lock) {
                    // At most six FX clips are kept; the oldest one makes room.
                    if (SoundManager.playing.count { it.channel == EntryKind.FX } >= 6) {
                        SoundManager.playing.firstOrNull { it.channel == EntryKind.FX }?.let { SoundManager.playing.remove(it) }

                    }
                    SoundManager.playing.add(SoundClip(null, snapshot, amount))


                } }
        }
        // Only kinds 2, 3, 10 and 11 return early, with an offset.
        return Unit
    }


}

/*
 * One function object holds many small lambdas, and kind picks which one runs: lookups and sort
 * keys for item codes, string formatters, drawing routines, layout callbacks that store window
 * positions in shared state, and builders for dispose actions. Each branch casts row to the type
 * it expects, so a row of the wrong type throws ClassCastException. Kinds above 28, and negative
 * kinds, fall through to the last branch, which formats a byte as two lowercase hex digits.
 */
package app.ui2

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import java.util.Locale

class SwitchFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(row: Any?): Any? {
        return when (kind) {
            0 -> (row as String).let { code ->
                val group = findByCode(code)
                // The level comes from the first prefix the code starts with. It counts only for
                // levelled groups and only when it parses into 1..8; otherwise the result is 0.
                val groupLevel = if (group.levelled) {
                    group.prefixes.firstOrNull { code.startsWith(it) }?.let { prefix ->
                        prefix.parseOrNull(code)?.takeIf { it in 1..8 }
                    }
                } else null
                // The rarity check has no effect on the result.
                if (code != "krona" && group.id == ItemGroup.gizmoGroup.id) {
                    code.split("_").firstOrNull()?.let { listOf("c", "r", "vr").contains(it) }
                }
                groupLevel ?: 0
            }
            // Kinds 1 and 2 return the string unchanged.
            1 -> (row as String).let { it }
            2 -> (row as String).let { it }
            3 -> (row as SemanticsPropertyReceiver).let {}
            4 -> (row as DrawScope).run {
                // Draws a 1dp line in the theme stroke colour along the top edge.
                drawLine(
                    color = ThemeColors.currentTheme().stroke,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            5 -> (row as DrawScope).run {
                val w = size.width
                val h = size.height

                // The whole drawing is turned by -0.15 radians around the centre.
                rotate(Math.toDegrees(-0.15).toFloat(), center) {
                    val cx = w / 2f
                    // The box covers 72% of the width and 68% of the height, centred. For a
                    // 100×100 canvas that is left 14, right 86, top 16, bottom 84.
                    val halfBoxW = w * 0.36f
                    val left = cx - halfBoxW
                    val cy = h / 2f
                    val halfBoxH = h * 0.34f
                    val top = cy - halfBoxH
                    val right = halfBoxW + cx
                    val bottom = halfBoxH + cy
                    val boxW = right - left
                    val boxH = bottom - top

                    drawRect(
                        color = ThemeColors.paper,
                        topLeft = Offset(left, top),
                        size = Size(boxW, boxH)
                    )

                    // Six lines sit at 14% to 84% of the box height. Even-numbered lines stop 6dp
                    // from the right edge and odd-numbered ones 18dp from it.
                    repeat(6) { i ->
                        val y = (i * 0.14f + 0.14f) * boxH + top
                        val startX = left + 6.dp.toPx()
                        val endX = right - (if (i % 2 == 0) 6 else 18).dp.toPx()
                        drawLine(
                            color = Color.Black.copy(alpha = 0.25f),
                            start = Offset(startX, y),
                            end = Offset(endX, y),
                            strokeWidth = 1.2.dp.toPx()
                        )
                    }

                    // Two 3dp rods cross at the centre, with a 5dp circle on top.
                    val rod = Color(0.62f, 0.42f, 0.22f)
                    drawLine(
                        color = rod,
                        start = Offset(cx, top),
                        end = Offset(cx, bottom),
                        strokeWidth = 3.dp.toPx()
                    )
                    drawLine(
                        color = rod,
                        start = Offset(left, cy),
                        end = Offset(right, cy),
                        strokeWidth = 3.dp.toPx()
                    )
                    drawCircle(rod, 5.dp.toPx(), Offset(cx, cy))

                    // The outline is drawn last so it lies above the fill, lines and rods.
                    drawRect(
                        color = Color.Black.copy(alpha = 0.5f),
                        topLeft = Offset(left, top),
                        size = Size(boxW, boxH),
                        style = Stroke(width = 1.dp.toPx())
                    )
                }
            }
            // Returns the position of the code's group in allGroups, or 99 if it has none.
            6 -> (row as String).let { code ->
                ItemGroup.allGroups.indexOfFirst { it.id == findByCode(code).id }.takeIf { it >= 0 } ?: 99
            }
            // Kinds 7 and 8 return the negated Int.
            7 -> -((row as Int).let { it })
            8 -> -((row as Int).let { it })
            // Groups that are not found map to allGroups.size, one past the last valid index.
            9 -> (row as Map.Entry<*, *>).let { entry ->
                val key = entry.key as String
                ItemGroup.allGroups.indexOfFirst { it.id == findByCode(key).id }.takeIf { it >= 0 }
                    ?: ItemGroup.allGroups.size
            }
            10 -> (row as Map.Entry<*, *>).let { it.key }
            // Stores the top edge of the element's window bounds in SharedStates.scrollX.
            11 -> (row as LayoutCoordinates).let { coordinates ->
                SharedStates.scrollX.floatValue = coordinates.boundsInWindow().top
            }
            // Negation comes first and integer division truncates toward zero, so 5 gives -2 and
            // -5 gives 2.
            12 -> -((row as Int).let { it }) / 2
            // Kinds 13 and 15 ignore the scope and return DisposeAction with id 7 or 6.
            13 -> (row as DisposableEffectScope).let { DisposeAction(7) }
            14 -> (row as LayoutCoordinates).let { coordinates ->
                SharedStates.scrollY.floatValue = coordinates.boundsInWindow().top
            }
            15 -> (row as DisposableEffectScope).let { DisposeAction(6) }
            16 -> (row as SemanticsPropertyReceiver).let {}
            17 -> (row as SemanticsPropertyReceiver).let {}
            18 -> (row as DrawScope).run {
                // The glow fades from 22% alpha at the centre to transparent at 60% of the smaller
                // side.
                drawCircle(
                    brush = Brush.radialGradient(
                        listOf(ThemeColors.currentTheme().glow.copy(alpha = 0.22f), Color.Transparent),
                        center = center,
                        radius = size.minDimension * 0.6f
                    )
                )
            }
            // Moves the layer 2 pixels up.
            19 -> (row as GraphicsLayerScope).let { it.translationY = -2f }
            20 -> (row as DrawScope).run {
                // Converts the 1.2dp frame width to pixels before passing it on.
                val width = 1.2.dp.toPx()
                drawFrame(this, FrameStyles.basic, width)
            }
            21 -> (row as String).let { Strings.itemTitle(it) }
            22 -> (row as String).let { Strings.itemDescription(it) }
            23 -> (row as MedalRequirement).let { req ->
                "${Strings.tierName(req.tier).lowercase()} +${req.missing ?: maxOf(0, req.need - req.have)}"
            }
            // Kinds 24 and 25 produce "+count name" from a code-to-count entry.
            24 -> (row as Map.Entry<*, *>).let { entry -> "+${entry.value} ${Strings.itemName(entry.key as String)}" }
            25 -> (row as Map.Entry<*, *>).let { entry -> "+${entry.value} ${Strings.itemName(entry.key as String)}" }
            26 -> (row as Pair<*, *>).let { it.first }
            // Returns 0 when the second element is a BackoffKt, else 1.
            27 -> (row as Pair<*, *>).let { pair -> if (pair.second is BackoffKt) 0 else 1 }
            28 -> (row as SemanticsPropertyReceiver).let {}
            else -> (row as Byte).let { b -> "%02x".format(Locale.ROOT, b) }
        }
    }
}

package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The hacks-left bars, the cooldown fill and the sheen over the hack button. */
object UsageBars {
    /**
     * One row of [count] square bars of [barSize] dp, spaced by 0.375 of a bar; bar [startIndex] + i
     * of [bars] is lit while its index is below [chargedCount]. An animated row is drawn brighter.
     */
    @Composable
    fun draw(bars: Int, chargedCount: Int, animated: Boolean, modifier: Modifier, startIndex: Int, count: Int, barSize: Float) {
        val palette = ThemeColors.currentTheme()
        Row(modifier, horizontalArrangement = Arrangement.spacedBy((barSize * 0.375f).dp)) {
            for (i in 0 until count) {
                val index = startIndex + i
                if (index >= bars) break
                val lit = index < chargedCount
                val color = if (!lit) palette.textSecondary.copy(alpha = 0.3f) else if (animated) palette.accentBright else palette.accent
                Box(Modifier.size(barSize.dp).background(color))
            }
        }
    }

    /** The part of the cooldown still to run, [fraction] of the width from the left. */
    @Composable
    fun drawProgress(fraction: Float, modifier: Modifier) {
        val color = ThemeColors.currentTheme().accent.copy(alpha = 0.18f)
        Box(modifier.drawBehind { drawRect(color, Offset.Zero, Size(size.width * fraction.coerceIn(0f, 1f), size.height)) })
    }

    /** A light diagonal sheen; nothing when [sheen] is off. */
    @Composable
    fun drawSheen(sheen: Boolean, modifier: Modifier) {
        if (!sheen) return
        Box(modifier.drawBehind {
            drawRect(Brush.linearGradient(listOf(Color.Transparent, Color.White.copy(alpha = 0.12f), Color.Transparent), Offset.Zero, Offset(size.width, size.height)))
        })
    }
}

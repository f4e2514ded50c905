/*
 * Draws a framed column of eight pressable tiles. Each tile takes its count from resources, is
 * locked by the player's level, and takes colors from its number and the player's faction. Taps
 * and long taps pass the tile key to the callbacks.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.TileRow(
    resources: Map<String, Int>, board: GameViewModel,
    onTap: (String) -> Unit, onLongTap: (String) -> Unit,
    lit: Boolean, labels: Map<String, Int>
) {
    // Shadow and background come before the border and padding comes after it, so the padding sits
    // inside the border.
    val modifier = Modifier
        .shadow(6.dp, RoundedCornerShape(6.dp))
        .background(Color(0.23f, 0.17f, 0.12f), RoundedCornerShape(6.dp))
        .border(1.dp, Color.Black.copy(alpha = 0.6f), RoundedCornerShape(6.dp))
        .padding(6.dp)
    Column(modifier = modifier) {
        // One tile per resource, "res1" to "res8"
        for (num in 1 until 9) {
            val str = "res$num"
            val resCount = resources[str] ?: 0
            val player = board.getPlayer()
            // With no player the level counts as 1; at level 3, tiles 4 to 8 are locked.
            val isLocked = num > (player?.level ?: 1)
            val computedColor = ThemeColors.colorForScore(num)
            val faction = board.getPlayer()
            val associatedColor = Theme.accentColor(faction?.faction)
            // A missing resource counts as 0, which leaves that tile disabled.
            val enabled = resCount > 0
            Theme.pressableBox(
                enabled,
                Modifier.clickableWithKey(str, null) { onTap(str) },
                TextFormatter.tileLabel(ItemInfo(str), resCount, isLocked),
                false,
                { onLongTap(str) }
            ) {
                TileContent(resCount, str, associatedColor, lit, labels, num, computedColor, isLocked)
            }
        }
    }
}

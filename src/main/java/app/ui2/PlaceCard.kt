/*
 * Draws the view model's player avatar in a square of the given size, with a small round badge
 * over its bottom-end corner. The badge shows an hourglass while loading is true and a close icon
 * otherwise, tinted with the current theme's red. It reads loading.value during composition, so
 * changing that state recomposes the badge.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun PlaceCard(padding: Dp, place: GameViewModel, loading: MutableState<Boolean>) {
    Box(modifier = Modifier.size(padding)) {
        // Missing player data falls back to level 1 and, for the label, to nick and then name; the
        // avatar URL and faction pass through as null.
        Theme.avatar(
                place.player?.avatarUrl,
                place.player?.faction,
                padding,
                place.player?.level ?: 1,
                null,
                place.player?.nick ?: place.player?.name
        )
        // Small round badge in the bottom-end corner of the avatar.
        Box(modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(20.dp)
                .clip(CircleShape)
                .background(ThemeColors.currentTheme().surfaceVariant, RectangleShape),
                contentAlignment = Alignment.Center) {
            // Recomputed on each recomposition driven by loading, so the icon swaps as soon as the
            // state changes.
            val icon: ImageVector =
                    if (loading.value) Icons.Filled.HourglassEmpty else Icons.Filled.Close
            Theme.icon(
                    icon,
                    ThemeColors.currentTheme().red,
                    11
            )
        }
    }
}

/*
 * Builds two composable lambdas for cards. The first is a bordered icon tile that switches to a
 * filled look when selected. The second is a portal list row: a thumbnail tagged with level and
 * faction, the title, and a one-line summary. The summary is built from the view model's distance
 * and the portal's age, faction, resonator count and energy, and the row ends in a marker that is
 * highlighted for nearby portals.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

// плитка-кнопка: иконка над подписью; выбранная заливается цветом акцента.
internal fun iconTile(selected: Boolean, accent: Color, icon: ImageVector, label: String): @Composable () -> Unit = {
    Column(
        Modifier.fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(if (selected) accent else Color.Transparent, RectangleShape)
            .border(1.dp, accent, RectangleShape)
            .padding(top = 2.dp, bottom = 2.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Selected tiles draw the icon and label in the theme's button colour so they stand out
        // against the accent fill; unselected tiles reuse the accent.
        TintIcon(icon, if (selected) ThemeColors.currentTheme().button else accent, 15.dp)
        WithFont(FontFace.PLAY) {
            Theme.styledText(label, 10, if (selected) ThemeColors.currentTheme().button else accent, true, maxLines = 1)
        }
    }
}

// строка списка порталов: снимок, название, сводка (дистанция · время · фракция · резонаторы · энергия), метка «рядом».
internal fun portalRow(accent: Color, portal: Portal, near: Boolean, game: GameViewModel): @Composable () -> Unit = {
    Row(framed(accent, Modifier.fillMaxWidth()), verticalAlignment = Alignment.CenterVertically) {
        PortalThumb(
            portal.photoUrl,
            Modifier.size(44.dp).border(1.dp, accent, RectangleShape),
            portal.level to portal.faction,
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text column the leftover width, so the trailing marker keeps its
        // space.
        Column(Modifier.weight(1f)) {
            Theme.styledText(portal.title, 13, accent, true, maxLines = 1)
            val distance = game.distanceTo(portal)
            // The count is shown out of a fixed 8, so 5 resonators read "5/8".
            val slots = portal.resonators.size
            Theme.styledText(
                "${Fmt.distance(distance)} · ${Fmt.ago(portal.updatedAt)} · ${Fmt.faction(portal.faction)} · $slots/8 · ${portal.energy} %",
                10, ThemeColors.currentTheme().textSecondary, maxLines = 1,
            )
        }
        // Nearby portals get the localized "РЯДОМ ▶"/"NEAR ▶" label in the highlight colour;
        // others get only an arrow in the secondary colour.
        Theme.styledText(
            if (near) LocalizedText.localize("РЯДОМ ▶", "NEAR ▶") else "▶", 11,
            if (near) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().textSecondary, true,
        )
    }
}

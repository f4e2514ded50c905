/*
 * Draws one 62 by 128 dp tile: a dark bordered box holding a column with a progress graphic, a
 * level label, the count and an optional lock icon. A code badge and a check mark are overlaid on
 * top of that column. A count of zero or less gives the tile its locked look: secondary-coloured
 * text, a dash in place of the number, zero progress, and no badge or check mark. lockedBase
 * controls only the lock icon and is independent of count.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

@Composable
fun ReportRowContent(
    count: Int,
    sublabel: String,
    countTint: Color,
    checked: Boolean,
    reportingMarks: Map<String, Int?>,
    level: Int,
    levelCol: Color,
    lockedBase: Boolean,
) {
    // isLocked comes from count alone, not from lockedBase.
    val isLocked = count <= 0
    Box(
        modifier = Modifier
            .size(62.dp, 128.dp)
            .background(
                color = Color.Black.copy(alpha = 0.55f),
                shape = RectangleShape,
            )
            .border(
                width = 2.dp,
                color = Color(0.36f, 0.27f, 0.19f),
                shape = RectangleShape,
            ),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            GameComposables.showProgressFade(
                level,
                if (count > 0) 1.0 else 0.0,
                if (count > 0) countTint else ThemeColors.currentTheme().textSecondary,
                Modifier.size(30.dp, 52.dp),
                (count > 0),
            )

            // The label reads "L3" for level 3, with a localised prefix.
            Theme.styledText(
                text = LocalizedText.localize(
                    "Л",
                    "L",
                ) + level,
                size = 11,
                color = if (count > 0) levelCol else ThemeColors.currentTheme().textSecondary,
                bold = true,
            )

            Theme.styledText(
                text = if (count > 0) count.toString() else "—",
                size = 17,
                color = if (count > 0) Color.White else
                    ThemeColors.currentTheme().textSecondary.copy(alpha = 0.6f),
                bold = true,
                maxLines = 1,
            )

            // The fixed 14 dp box keeps the column layout the same whether or not the lock icon is
            // shown.
            Box(
                modifier = Modifier.size(14.dp),
                contentAlignment = Alignment.Center,
            ) {

                if (lockedBase) {
                    Theme.icon(
                        icon = BoxLayout.lockIcon(),
                        color = ThemeColors.currentTheme().textSecondary,
                        size = 12,
                        contentDescription = LocalizedText.localize("закрыто", "locked"),
                    )
                }
            }
        }

        if (!isLocked) {
            // The badge is drawn after the Column, so it fills the whole tile on top of it.
            GameComposables.drawCodeBadge(
                code = sublabel,
                accent = countTint,
                back = RectangleShape,
                alignModifier = Modifier.matchParentSize(),
            )
        }

        if (checked && !isLocked) {
            // The mark's state depends on whether reportingMarks has a key for this sublabel, even
            // when that key's value is null.
            GameScreens3.CheckMark(reportingMarks.containsKey(sublabel),
                Modifier.align(Alignment.TopEnd).padding(3.dp))
        }
    }
}

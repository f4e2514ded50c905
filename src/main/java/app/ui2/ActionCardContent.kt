/*
 * Lays out a full-width column with 10dp gaps: a title in the given color, a scroll area whose
 * height cannot exceed padding dp and which hosts the icon lambda, and a full-width chip at least
 * 44dp tall. The chip shows the action label in the theme's secondary text color, and its clicks
 * go to onClick through a handler.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

internal class ActionCardContent(
    private val title: String,
    private val color: Long,
    private val padding: Float,
    private val onClick: (Any?) -> Unit,
    private val icon: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The title's semantics object is remembered, so recompositions reuse it instead of
            // building a new one.
            Theme.styledText(
                title,
                14,
                color,
                true,
                modifier = Modifier.semantics(false, remember { TitleSemantics(0) })
            )
            // Scrollable body capped at the given height.
            Column(
                modifier = Modifier.fillMaxWidth().heightIn(max = padding.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                icon()
            }
            // The handler is keyed on onClick, so a new callback rebuilds it while the same
            // callback keeps the existing handler.
            Theme.chip(
                GameStrings.actionLabel(),
                ThemeColors.currentTheme().textSecondary,
                modifier = Modifier.fillMaxWidth(),
                minHeight = 44.dp,
                onClick = remember(onClick) { ValueCallbackAction2Handler(14, onClick) }
            )
        }
    }
}

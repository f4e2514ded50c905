/*
 * Renders one of two card bodies, chosen by kind. For kind 0 the payload is read as a State
 * holding a Color and handed to showLabeledText with the status label. Any other kind draws the
 * payload as an ImageVector icon centred in a 32 dp box.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Composable
fun CardContent3(
    kind: Int,
    highlighted: Boolean,
    payload: Any
) {
        if (kind == 0) {
            // The cast throws if the payload is not a State, so callers must pair each kind with a
            // matching payload.
            val color = payload as State<*>
            showLabeledText(
                Strings.statusLabel(),
                null,
                color.value as Color,
                highlighted,
                0f,
                0f,
            )
        } else {
            Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                // When not highlighted, the icon uses the secondary text color at 40 percent
                // alpha.
                Theme.icon(
                    payload as ImageVector,
                    color = if (highlighted) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().textSecondary.copy(alpha = 0.4f),
                    size = 14.dp
                )
            }
        }
    }

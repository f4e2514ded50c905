/*
 * Immutable description of one menu entry: title, optional icon, state flags and its click action.
 */
package app.ui2

import androidx.compose.ui.graphics.vector.ImageVector

data class GameMenuItem(
    val title: String,
    val icon: ImageVector? = null,
    val checked: Boolean = false,
    val enabled: Boolean = true,
    val danger: Boolean = false,
    val action: () -> Unit,
)

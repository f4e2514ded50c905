/*
 * Builds the body of a reason-selection dialog: a title, a scrollable list of option buttons bound
 * to `selection`, a free-text field bound to `otherText`, a subtitle and two buttons. The caller
 * owns both MutableState holders, so writes here recompose this content and are visible to whoever
 * created them. Tapping an option only changes state; nothing is reported until one of the bottom
 * buttons invokes its callback.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ReasonPicker(
    private val title: String,
    private val position: Int,
    private val subtitle: String,
    private val options: List<String>,
    private val selection: MutableState<String>,
    private val otherText: MutableState<String>,
    private val onConfirm: () -> Unit,
    private val confirmLabel: String,
    private val enabled: Boolean,
    private val onSelect: (String) -> Unit,
    private val otherHint: String,
) {
    @Composable
    fun Content() {
        val palette = ThemeColors.currentTheme()
        Column(

            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ThemedText(title, fontSize = 14, color = palette.foreground, bold = true)
            // The list is capped at 280dp and scrolls, so a long option list does not push the
            // text field and buttons off the dialog.
            Column(
                modifier = Modifier.heightIn(max = 280.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                options.forEach { option ->
                    val isSelected = selection.value == option
                    ThemedToggleButton(modifier = Modifier.fillMaxWidth(), label = option, onClick = { selection.value = option }) {
                        ThemedText(option, color = if (isSelected) palette.foreground else palette.textSecondary)
                    }
                }
            }
            ThemedTextField(
                value = otherText.value,
                // free-text reason is limited to `position` characters
                onValueChange = { if (it.length <= position) otherText.value = it },
                placeholder = Strings.localized("\u0421\u0432\u043e\u044f \u043f\u0440\u0438\u0447\u0438\u043d\u0430", "Other reason"),
                textColor = palette.foreground,
                fontSize = 12,
                singleLine = false,
            )
            ThemedText(subtitle, fontSize = 12, color = palette.textSecondary)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                ThemedButton(
                    Messages.cancelButtonText(),
                    color = palette.textSecondary,
                    modifier = Modifier.weight(1f),
                    height = 48.dp,
                    onClick = { onConfirm() },
                )
                // `enabled` gates only this button; the options, the text field and the other
                // button stay active.
                ThemedButton(
                    confirmLabel,
                    color = palette.foreground,
                    filled = true,
                    enabled = enabled,
                    modifier = Modifier.weight(1f),
                    height = 48.dp,
                    onClick = { onSelect(otherHint) },
                )
            }
        }
    }
}

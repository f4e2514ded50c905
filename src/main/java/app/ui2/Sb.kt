/*
 * Lays out a dialog body as a vertical column with a bold title, then an optional description, an
 * optional text field, a status line and the option buttons. The description scrolls inside the
 * space the column gives it. The text field reads and writes supportingState directly. The status
 * line shows valueState whenever it is non-null. Every button is drawn by renderItem, which picks
 * a chip or a hold-to-confirm action from the option's role and reports the option's title through
 * onSelect. Hold buttons also set valueState to null when pressed, which hides the status line.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Options block for dialogs: a title, an optional scrollable description, an optional text field
 * and a status line, followed by a row (two options) or a column of option buttons.
 */
class OptionsBlock(
    val title: String,
    val titleColor: Color,
    val description: String?,
    val supportingState: MutableState<String>?,
    val fieldLabel: String,
    val options: List<DialogButton>,
    val valueState: MutableState<String?>,
    val onSelect: (String) -> Unit,
    val selectedColor: Color
) {
    /**
     * Declared as an operator so a block instance can be called like a composable function, e.g.
     * block().
     */
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Theme.styledText(
                title,
                size = 17,
                color = titleColor,
                bold = true,
                modifier = Modifier.semantics { contentDescription = title }
            )
            // isNullOrEmpty also smart-casts description to String, so an empty description draws
            // nothing rather than an empty scroll box.
            if (!description.isNullOrEmpty()) {
                // weight with fill = false lets a long description take only the space left after
                // the other children and scroll inside it, so the buttons stay on screen, while a
                // short one keeps its natural height.
                Box(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())) {
                    Theme.styledText(description, size = 14, color = Theme.currentPalette().text.copy(alpha = 0.82f))
                }
            }
            // The field writes each edit straight back into supportingState, so the caller reads
            // the typed text from that same state.
            supportingState?.let { st ->
                DialogUi.TextFieldRow(st.value, { st.value = it }, fieldLabel, titleColor)
            }
            // Reading valueState during composition subscribes this block, so setting the value to
            // null (as a hold press does) recomposes it and hides the line.
            val curValues = valueState.value
            if (curValues != null) {
                Theme.styledText(curValues, size = 12, color = Theme.currentPalette().textSecondary)
            }
            // Exactly two options share one row with weights 1 and 1.4, so the second gets
            // 1.4/2.4, about 58% of the width. Any other count, including zero or one, stacks
            // full-width buttons in a column.
            if (options.size == 2) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    renderItem(titleColor, onSelect, selectedColor, valueState, options[0], Modifier.weight(1f))
                    renderItem(titleColor, onSelect, selectedColor, valueState, options[1], Modifier.weight(1.4f))
                }
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (option in options) {
                        renderItem(titleColor, onSelect, selectedColor, valueState, option, Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }

    companion object {
        @Composable
        fun renderItem(
            titleColor: Color, onSelect: (String) -> Unit, selectedColor: Color,
            valueState: MutableState<String?>, option: DialogButton, modifier: Modifier
        ) {
            // CANCEL options are plain chips in the title color. Every other role falls through to
            // the selected-color branch.
            when (option.kind) {
                ButtonRole.CANCEL -> {
                    Theme.chip(
                        text = option.title,
                        color = titleColor,
                        modifier = modifier,
                        minHeight = 50.dp,
                        onClick = { onSelect(option.title) }
                    )
                }
                else -> {
                    // DANGER replaces the caller's selectedColor with the palette's danger color.
                    // All other non-cancel roles keep selectedColor.
                    var color = selectedColor
                    if (option.kind == ButtonRole.DANGER) {
                        color = Theme.currentPalette().danger
                    }
                    if (option.hold) {
                        // The press callback clears valueState as soon as the button is touched.
                        // onSelect still fires only through onClick.
                        DialogUi.ActionDialog(
                            title = option.title,
                            subtitle = LocalizedText.localize("\u0434\u0435\u0440\u0436\u0438", "hold"),
                            accentColor = color,
                            height = 50.dp,
                            modifier = modifier,
                            onPress = { valueState.value = null },
                            onClick = { onSelect(option.title) }
                        )
                    } else {
                        // Non-hold actions are drawn as selected chips, so they stand apart from
                        // the unselected cancel chip.
                        Theme.chip(
                            text = option.title,
                            color = color,
                            selected = true,
                            modifier = modifier,
                            minHeight = 50.dp,
                            onClick = { onSelect(option.title) }
                        )
                    }
                }
            }
        }
    }
}

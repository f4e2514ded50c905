/*
 * Renders the form for suggesting a spot name: a heading, the current name, an input, a hint or
 * warning, an optional error, and cancel and submit chips. Text lives in nameState and the last
 * error in errorState, while canSubmit serves as the in-flight flag: true disables the input and
 * turns the submit label into an ellipsis. The Done key and the submit chip both call submitName.
 * submitName runs handler.suggestName in the scope passed as listState and sends nameText, not
 * nameState. On success it reports nameText through onChange and then calls onSubmit.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun SuggestNameContent(
    index: Int,
    enabled: Boolean,
    spot: Spot,
    listState: CoroutineScope,
    handler: GameViewModel,
    nameText: String,
    onChange: (String?) -> Unit,
    onSubmit: () -> Unit,
    isCurrentName: Boolean,
    nameState: MutableState<String>,
    errorState: MutableState<String?>,
    canSubmit: MutableState<Boolean>
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val title = LocalizedText.localize("ПРЕДЛОЖИТЬ НАЗВАНИЕ", "SUGGEST A NAME")

        Theme.styledText(
            title,
            13,
            ThemeColors.currentTheme().accent,
            true,
            Modifier.semantics { heading() },
        )
        BasicText(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = ThemeColors.currentTheme().textSecondary)) {
                    append(LocalizedText.localize("Сейчас", "Now") + ": ")
                }
                withStyle(SpanStyle(color = ThemeColors.currentTheme().text)) {
                    append(spot.name)
                }
            },
            style = Theme.textStyle(12, false)
        )

        val localize = LocalizedText.localize(
            "Как точка называется на месте",
            "What it's called on site"
        )
        // Each edit keeps at most index characters, so a 50-character paste with index 40 keeps
        // the first 40, and it clears any error.
        Widgets.TextInput(
            nameState.value,
            { text: String ->
                nameState.value = text.take(index)
                errorState.value = null
            },
            localize,
            ThemeColors.currentTheme().accent,
            Modifier.fillMaxWidth(),
            enabled = !canSubmit.value,
            onDone = {
                submitName(enabled, spot, listState, canSubmit, errorState, handler, onChange, onSubmit, nameText)
            },
        )
        // isCurrentName chooses both this message and, below, the warning colour instead of the
        // secondary one.
        val localizedText = if (isCurrentName)
            LocalizedText.localize(
                "Это и есть нынешнее название",
                "That's already its name"
            )
        else
            LocalizedText.localize(
                "Название проверят модераторы. Если оно верное — точка станет называться так. Ответ — в «Мои заявки».",
                "Moderators will check the name. If it's right, the spot will be renamed. You'll see the answer in My submissions."
            )

        Theme.styledText(
            localizedText,
            12,
            if (isCurrentName) ThemeColors.currentTheme().warning else ThemeColors.currentTheme().textSecondary,
        )

        // Drawn only while an error is set; editing the text or a new submit clears it.
        val error = errorState.value
        if (error != null) {
            Theme.styledText(error, 12, ThemeColors.currentTheme().danger)
        }

        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Cancel reports null through onChange, while success reports the name.
            Theme.chip(
                Strings.cancel,
                ThemeColors.currentTheme().textSecondary,
                modifier = Modifier.weight(1f),
                minHeight = 44.dp,
                onClick = { onChange(null) },
            )
            val submitLabel = if (canSubmit.value) "…" else LocalizedText.localize(
                "ПРЕДЛОЖИТЬ",
                "SUGGEST"
            )
            // Enablement follows the enabled argument only; repeated taps while a request is in
            // flight are ignored inside submitName.
            Theme.chip(
                submitLabel,
                ThemeColors.currentTheme().accent,
                true,
                enabled,
                Modifier.weight(1f),
                44.dp,
                onClick = {
                    submitName(enabled, spot, listState, canSubmit, errorState, handler, onChange, onSubmit, nameText)
                },
            )
        }
        Screens.Tag("names")
    }
}

// Sends the suggested name once; while it is in flight the input is disabled.
private fun submitName(
    enabled: Boolean,
    spot: Spot,
    scope: CoroutineScope,
    submitting: MutableState<Boolean>,
    errorState: MutableState<String?>,
    handler: GameViewModel,
    onChange: (String?) -> Unit,
    onSubmit: () -> Unit,
    nameText: String
) {
    // Returns without doing anything when the form is disabled or a request is already in flight.
    if (!enabled || submitting.value) {
        return
    }
    // The flag is set before launching, so a second call in the same frame returns at the guard
    // above.
    submitting.value = true
    errorState.value = null
    scope.launch {
        // A null result means success; any other value is the message shown to the user.
        val failure = handler.suggestName(spot, nameText)
        // The flag is cleared before branching, so both outcomes enable the input again.
        submitting.value = false
        if (failure == null) {
            onChange(nameText)
            onSubmit()
        } else {
            errorState.value = failure
        }
    }
}

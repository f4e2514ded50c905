package app.ui2

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ---- buttons and fields of the report and reason dialogs, under the names those dialogs use ----

/** The palette's text color, as the reason picker names it. */
val Theme.ColorPalette.foreground: Color get() = text

/** An outlined button: [Theme.chip] in its compiled call form. */
fun OutlineButton(text: String, color: Color, selected: Boolean, enabled: Boolean, modifier: Modifier?, minHeight: Float, fontSize: Int, leadingIcon: ImageVector?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
    Theme.chip(text, color, selected, enabled, modifier, minHeight, fontSize, leadingIcon, onClick, composer, changed, defaults)

/** A filled button that can't be pressed while [busy]; [flag] (always left at its default) is not used. */
fun PrimaryButton(text: String, color: Color, busy: Boolean, flag: Boolean, modifier: Modifier?, minHeight: Float, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
    Theme.chip(text, color, selected = true, enabled = !busy, modifier = modifier ?: Modifier, minHeight = Dp(minHeight), onClick = { onClick() })
}

/** [TextFieldRow] in its compiled call form; a set bit of [defaults] (bit n for parameter n) takes that parameter's default. */
@Suppress("UNCHECKED_CAST")
fun TextInput(value: String, onChange: Function1<*, *>, prompt: String, color: Color, modifier: Modifier?, fontSize: Int, capitals: Boolean, singleLine: Boolean, enabled: Boolean, next: Boolean, keyboard: Int, autofill: AutofillKind?, onAction: Function0<*>?, composer: Composer, changed: Int, changed1: Int, defaults: Int) = composeWith(composer) {
    TextFieldRow(
        value,
        onChange as (String) -> Unit,
        prompt,
        if ((defaults and 8) != 0) ThemeColors.currentTheme().accent else color,
        if ((defaults and 16) != 0) Modifier else modifier ?: Modifier,
        if ((defaults and 32) != 0) 14 else fontSize,
        capitals && (defaults and 64) == 0,
        singleLine || (defaults and 128) != 0,
        enabled || (defaults and 256) != 0,
        next && (defaults and 512) == 0,
        if ((defaults and 1024) != 0) KeyboardType.Text else keyboardTypeOf(keyboard),
        if ((defaults and 2048) != 0) null else autofill,
        if ((defaults and 4096) != 0 || onAction == null) null else ({ onAction(); Unit }),
    )
}

/** The keyboard type whose compiled value is [value]; unknown values give Text. */
private fun keyboardTypeOf(value: Int): KeyboardType = when (value) {
    2 -> KeyboardType.Ascii
    3 -> KeyboardType.Number
    4 -> KeyboardType.Phone
    5 -> KeyboardType.Uri
    6 -> KeyboardType.Email
    7 -> KeyboardType.Password
    8 -> KeyboardType.NumberPassword
    9 -> KeyboardType.Decimal
    else -> KeyboardType.Text
}

/** A button: filled when [filled], else outlined. */
@Composable
fun ThemedButton(text: String, color: Color, filled: Boolean = false, enabled: Boolean = true, modifier: Modifier = Modifier, height: Dp = 44.dp, onClick: () -> Unit) {
    Theme.chip(text, color, filled, enabled, modifier, height, onClick = onClick)
}

/** An outlined button that draws [content] in its middle; [label] is what it reads out. */
@Composable
fun ThemedToggleButton(modifier: Modifier = Modifier, label: String, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        modifier
            .border(1.dp, ThemeColors.currentTheme().stroke, RoundedCornerShape(8.dp))
            .clickable(onClickLabel = label) { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/** A text field with a [placeholder]; [textColor] colors the cursor. */
@Composable
fun ThemedTextField(value: String, onValueChange: (String) -> Unit, placeholder: String, textColor: Color, fontSize: Int = 14, singleLine: Boolean = true) {
    TextFieldRow(value, onValueChange, placeholder, textColor, Modifier.fillMaxWidth(), fontSize, flag2 = singleLine)
}

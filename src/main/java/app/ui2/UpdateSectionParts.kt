package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The labels and number formats of the update section ([Strings]). */
typealias LabelResolver = Strings

fun Strings.closeButtonText(): String = Messages.closeButtonText()

/** AGAIN: the update error's retry, which downloads the file again. */
fun Strings.retryButtonText(): String = LocalizedText.localize("ЕЩЁ РАЗ", "AGAIN")

/** The size of the small spinner beside a state that goes on by itself. */
val compactSpinner: Dp = 14.dp

/** A line of the update section in the app's (monospaced) font. */
@Composable
fun mono(text: String, fontSize: Int, color: Color, bold: Boolean = false, modifier: Modifier = Modifier) {
    Theme.styledText(text, fontSize, color, bold, modifier)
}

/** A button of the update section: [bold] fills it with [color]; [vpv] is its height in dp. */
@Composable
fun screenText(
    text: String,
    color: Color,
    bold: Boolean = false,
    modifier: Modifier = Modifier,
    vpv: Float,
    painter: () -> Unit,
) {
    Theme.chip(text = text, color = color, selected = bold, modifier = modifier, minHeight = vpv.dp, onClick = painter)
}

/** A spinner in the accent colour. */
@Composable
fun spinner(size: Dp = 18.dp) {
    CircularProgressIndicator(Modifier.size(size), color = ThemeColors.currentTheme().accent, strokeWidth = 2.dp)
}

/** [content] in a column [spacing] dp apart, [offset] dp in; a spinner above it while [busy]. */
@Composable
fun busyPanel(busy: Boolean, offset: Int, spacing: Float, content: @Composable () -> Unit) {
    Column(Modifier.padding(start = offset.dp), verticalArrangement = Arrangement.spacedBy(spacing.dp)) {
        if (busy) spinner()
        content()
    }
}

/** [Theme.progressBar] with a Double fraction and a height in dp. */
@Composable
fun Theme.progressBar(fraction: Double, color: Color, height: Int, modifier: Modifier) {
    progressBar(fraction.toFloat(), color, height.dp, modifier)
}

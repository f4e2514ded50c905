/*
 * Draws a retry prompt in one of two forms, chosen by mode. Mode 0 shows a full-width row at least
 * 44 dp tall, with its text centred vertically at the start and underlined in color, styled by
 * appTextStyle(12, true). Every other mode hands subtitle and color to showLabeledText.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

class RetryContent(private val mode: Int, private val color: Color, private val subtitle: String) {
    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 44.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    val action = LocalizedText.localize("ПРОВЕРИТЬ ЕЩЁ РАЗ", "CHECK AGAIN")
                    // The action text comes from LocalizedText.localize, given a Russian and an
                    // English form. For example, with subtitle "No connection" and the English
                    // form chosen, the label reads "No connection · CHECK AGAIN".
                    val label = "$subtitle · $action"
                    BasicText(
                        text = label,
                        style = appTextStyle(12, true).copy(color = color, textDecoration = TextDecoration.Underline)
                    )
                }
            }
            else -> {
                showLabeledText(subtitle, null, color, true, 0.0f, 0.0f)
            }
        }
    }
}

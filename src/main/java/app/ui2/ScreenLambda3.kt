/*
 * Wraps five composable bodies behind one Function3, so one class can be passed wherever a
 * three-argument composable lambda is expected. Kind picks the body, and payload and compact feed
 * it. Each body casts the receiver p1 to the scope it needs (BoxWithConstraintsScope, ColumnScope,
 * Modifier or AnimatedVisibilityScope), so callers must pair each kind with the matching receiver
 * and payload type or the cast throws. Kinds 0 to 3 pick specific bodies, and any other value
 * falls to the move-prompt body.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.handlers.DispatchLambda

class ScreenLambda3(
    val payload: Any?,
    val compact: Boolean,
    val kind: Int // selects which of the five bodies below runs
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Takes compact first and reorders it into the primary constructor, giving the same instance
     * as the primary form.
     */
    constructor(compact: Boolean, payload: Any?, kind: Int) : this(payload, compact, kind)

    private val content: @Composable (Any?) -> Unit = { p1 ->
        when (kind) {
            // Fits one line of payload text to the box. The font size is shrunk from 12 against
            // the available width and the user's font scale, and compact switches the colour to
            // the theme red.
            0 -> {
                val box = p1 as BoxWithConstraintsScope
                val text = payload as String
                val fs = DialogUi.shrinkFontSize(
                    text,
                    box.maxWidth.value,
                    12f,
                    LocalDensity.current.fontScale
                )
                val color = if (compact) ThemeColors.currentTheme().red else ThemeColors.currentTheme().textSecondary
                Theme.styledText(text, fs, color, true, null, 1, TextAlign.Center, 0f, false)
            }
            1 -> {
                val scope = p1 as ColumnScope
                val bmp = payload as Bitmap?
                if (bmp != null) {
                    val bitmap = bmp.asImageBitmap()
                    // Scales the bitmap to fill the width while keeping its aspect ratio, capped
                    // at 420 dp tall.
                    Image(bitmap, null, Modifier.fillMaxWidth().heightIn(max = 420.dp), contentScale = ContentScale.Fit)
                } else {
                    // With no bitmap, compact selects the message that the file is gone and KEEP
                    // closes the report. Otherwise the user is told the picture failed to load.
                    val text = if (compact)
                        LocalizedText.localize(
                            "Файла уже нет — реши жалобу: «оставить» закроет её.",
                            "The file is gone. Settle the report: KEEP closes it."
                        )
                    else
                        LocalizedText.localize(
                            "Картинка не загрузилась. Открой вкладку ещё раз.",
                            "Couldn't load the picture. Open the tab again."
                        )
                    Theme.styledText(text, 11, ThemeColors.currentTheme().textSecondary, false, Modifier.padding(16.dp), 0, TextAlign.Center, 0f, false)
                }
            }
            2 -> {
                val rb = p1 as BoxWithConstraintsScope
                val ne = payload as SummaryState
                // Side-by-side needs at least 359 dp and compact off. At 400 dp, non-compact, the
                // two sections share the row in equal halves. At 320 dp, or at any width when
                // compact, they stack 10 dp apart.
                val disinfectionDisabled = rb.maxWidth >= 359.dp && !compact
                if (disinfectionDisabled) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        Column(Modifier.weight(1f)) { GameScreens2.showInventorySummary(ne) }
                        Column(Modifier.weight(1f)) { GameScreens2.StatsSection(ne) }
                    }
                } else {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        GameScreens2.showInventorySummary(ne)
                        GameScreens2.StatsSection(ne)
                    }
                }
            }
            3 -> {
                val mod = p1 as Modifier
                val onClick = payload as (() -> Unit)?
                val text = Messages.cancelButtonText()
                val color = ThemeColors.currentTheme().textSecondary
                val height: Dp = if (compact) 56.dp else 50.dp
                // remember keyed on onClick rebuilds the click wrapper only when a different
                // callback arrives. A null payload is handed to OpenCallbackLambda as it is.
                Theme.chip(text, color, false, false, mod, height, 0, null, remember(onClick) { OpenCallbackLambda(28, onClick) })
            }
            else -> {
                val scope = p1 as AnimatedVisibilityScope
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val text = if (compact)
                        LocalizedText.localize(
                            "Двигай стрелками. Готово — нажми «ГОТОВО» или в пустое место.",
                            "Use the arrows to move it. Press DONE or anywhere empty to finish."
                        )
                    else
                        LocalizedText.localize(
                            "Нажми на контейнер, который двигаешь.",
                            "Press the container you want to move."
                        )
                    // Weight 1f lets the prompt take all the row width left beside the done chip.
                    Theme.styledText(
                        text,
                        12,
                        ThemeColors.currentTheme().textSecondary,
                        false,
                        Modifier.weight(1f),
                        0,
                        null,
                        0f,
                        false
                    )
                    // The payload must be a MoveController here. The remembered DispatchLambda is
                    // keyed on it and is rebuilt only when the controller changes.
                    Theme.chip(
                        Messages.doneLabel(),
                        ThemeColors.currentTheme().textSecondary,
                        false,
                        false,
                        null,
                        48.dp,
                        0,
                        null,
                        remember(payload as MoveController) { DispatchLambda(14, payload) }
                    )
                }
            }
        }
    }

    /**
     * p2 must be the Composer and p3 any Number holding the changed flags. Both are cast before
     * the call, so a wrong type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // A composable lambda runs as (receiver, Composer, changed flags).
        (content as (Any?, Composer, Int) -> Unit)(p1, p2 as Composer, (p3 as Number).toInt())
    }
}

/*
 * Draws the content of a column for a game loading state, choosing one of three layouts on each
 * invoke: a list of credit links, a title with a retry chip, or an empty group. It is a function
 * object over ColumnScope, Composer and a changed flag, and every input comes in through its
 * constructor. The retry chip's click action is an ActionThunk kept in the composer's remembered
 * slot, built from the scope, view model, phase, callback and the three MutableState holders.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.fillMaxWidth

internal class GameLoadingContent(
    private val items: List<CreditLink>?,
    private val title: String?,
    private val actions: CoroutineScope,
    private val retryState: GameViewModel,
    private val phase: Int,
    private val callback: Function1<Any?, Unit>,
    private val visibleState: MutableState<Boolean>,
    private val progressState: MutableState<Int>,
    private val errorState: MutableState<String>
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Branch order decides the layout: a non-null items list wins even when title is also set, and
     * the empty group is used only when both are null.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The whole body is skipped when the changed flags and composer.skipping both allow it, so
        // nothing is emitted again.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (items != null) {
            composer.startReplaceGroup(1302419279)
            for (item in items) {
                // Every CreditLink gets the same fixed arguments, and an empty list produces an
                // empty group.
                GameScreens.renderCreditLinks(item, 12, composer, 48)
            }
            composer.endReplaceGroup()
        } else if (title != null) {
            // The chip is enabled only while visibleState.value is false, so setting it to true
            // blocks further retries.
            val content: @Composable () -> Unit = {
            composer.startReplaceGroup(1365369056)
            val modifierArg = 11
            val colorArg = ThemeColors.currentTheme().text
            val padArg = false
            val reverseArg: Any? = null
            val maxLinesArg = 0
            val maxCharsArg: Any? = null
            val lineheightArg = 0.0f
            val applySmartFontArg = false
            val maskingRadiusArg = 48
            val emitArg = 504

            Theme.styledText(
                title,
                modifierArg,
                colorArg,
                padArg,
                reverseArg,
                maxLinesArg,
                maxCharsArg,
                lineheightArg,
                applySmartFontArg,
                composer,
                maskingRadiusArg,
                emitArg
            )
            val labelArg = Messages.tryAgainLabel()
            val backgroundArg = ThemeColors.currentTheme().chipColor
            val foregroundArg = false
            val enabledArg = !visibleState.value
            val adjustmentArg = 1.0f
            val modifierArg2 = Modifier.fillMaxWidth(adjustmentArg)
            val positionArg = 36.0f
            val loweredStateArg = 0
            val argumentsArg: Any? = null
            composer.startReplaceGroup(-1064328901)
            // Rebuild the click action only when one of its inputs changed.
            val invalid = composer.changedInstance(actions) or composer.changedInstance(retryState) or
                composer.changed(phase) or composer.changed(callback)
            var lambdaArg = composer.rememberedValue()
            if (invalid || lambdaArg === Composer.Empty) {
                // A new ActionThunk is built on first composition, when the slot still holds
                // Composer.Empty, or when actions, retryState, phase or callback changed. The
                // three MutableState holders are not compared.
                lambdaArg = ActionThunk(actions, retryState, phase, callback, visibleState, progressState, errorState)
                composer.updateRememberedValue(lambdaArg)
            }
            @Suppress("UNCHECKED_CAST")
            val onClickArg = lambdaArg as () -> Unit
            composer.endReplaceGroup()
            val providerArg = 221184
            val emitArg2 = 196
            Theme.chip(
                labelArg,
                backgroundArg,
                foregroundArg,
                enabledArg,
                modifierArg2,
                positionArg,
                loweredStateArg,
                argumentsArg,
                onClickArg,
                composer,
                providerArg,
                emitArg2
            )
            composer.endReplaceGroup()
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
            // With neither items nor title, an empty group is emitted.
            composer.startReplaceGroup(1365628526)
            composer.endReplaceGroup()
        }
    }
}

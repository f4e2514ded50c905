/*
 * Renders the echo turn-in button as a composable function object, called with a modifier, a
 * composer and change flags. It skips when the modifier is unchanged and the composer allows it.
 * Otherwise it passes a remembered click action, built from the callback, view model and flag, to
 * GameScreens.renderActionButton along with the negated flag.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.vectors.ItemIcons

// "FOR ECHO" button; disabled while the flag is set.
class ForEchoButton(
    private val flag: Boolean,
    private val content: (String) -> Unit,
    private val viewModel: GameViewModel,
) : (Modifier, Composer, Int) -> Unit {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        var dirty = changed
        if ((dirty and 6) == 0) {
            // This is the same check as in the action-row buttons: 4 marks a changed modifier and
            // 2 an unchanged one.
            dirty = dirty or if (composer.changed(modifier)) 4 else 2
        }
        // Skip when the modifier is unchanged and the composer allows skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the modifier's change bits, shifted up by 18 into 0x380000, are forwarded in
            // the renderer's flags.
            val body: @Composable () -> Unit = {
            // Click action, recreated when the flag, callback or view model change.
            composer.startReplaceGroup(193842359)
            val invalid = composer.changed(flag) or composer.changed(content) or composer.changedInstance(viewModel)
            var onClick = composer.rememberedValue()
            if (invalid || onClick == Composer.Empty) {
                // The action is rebuilt on any input change, so it never holds a stale flag,
                // callback or view model.
                onClick = ActionRunnable(5, content, viewModel, flag)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            GameScreens.renderActionButton(
                ItemIcons.echo(),
                LocalizedText.localize("\u041d\u0410 \u042d\u0425\u041e", "FOR ECHO"),
                ThemeColors.currentTheme().echoColor,
                false,
                false,
                Messages.turnInEchoReward(null),
                modifier,
                !flag,
                onClick as () -> Unit,
                composer,
                (dirty shl 18) and 0x380000,
                24,
            )
            }
            @Suppress("UNCHECKED_CAST")
            (body as (Composer, Int) -> Unit)(composer, 0)
        }
    }
}

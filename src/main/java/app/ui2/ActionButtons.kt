/*
 * Renders one action button for an item row as a composable function object, called with a
 * modifier, a composer and change flags. The kind given at construction picks the put-down or the
 * throw-away variant. Each variant reads the shared counter to build its label and passes a
 * remembered click action, built around the shared visible state, to
 * GameScreens.renderActionButton. The whole body is skipped when the modifier is unchanged and the
 * composer allows it.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.icons.ActionIcons
import app.vectors.ItemIcons

// Put-down / throw-away row buttons.
class ActionButtons(
    private val counter: MutableIntState,
    private val visible: MutableState<Boolean>,
    private val kind: Int,
) : (Modifier, Composer, Int) -> Unit {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        var dirty = changed
        if ((dirty and 6) == 0) {
            // When the caller left the modifier's change state unknown, the composer is asked: 4
            // marks the modifier as changed and 2 as unchanged.
            dirty = dirty or if (composer.changed(modifier)) 4 else 2
        }
        // Skip when the modifier is unchanged and the composer allows skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            // Example: flags of 16 with an unchanged modifier give 18, which matches, so the body
            // is skipped. A changed modifier gives 20, which masks to 16, so the body runs.
            composer.skipToGroupEnd()
        } else {
            val content: @Composable () -> Unit = {
            // Kind 0 is the put-down button, any other kind the throw-away button.
            when (kind) {
                0 -> {
                    // Remembered click action.
                    composer.startReplaceGroup(-1725372566)
                    // The action is created only when the slot is empty, so later compositions
                    // reuse the first instance.
                    var onClick = composer.rememberedValue()
                    if (onClick == Composer.Empty) {
                        onClick = ActionLambda(0, visible)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    // Example: a counter of 12 with dropMax 5 shows 5, and with dropMax 0 the
                    // limit is off, so 12 shows. The modifier's change bits 2, 4 and 8 are shifted
                    // up by 18 into the 0x380000 bits of the flags passed on.
                    GameScreens.renderActionButton(
                        ActionIcons.putDown(),
                        LocalizedText.localize("\u041d\u0410 \u0417\u0415\u041c\u041b\u042e", "PUT DOWN"),
                        ThemeColors.surfaceLight,
                        false,
                        false,
                        // Count capped by the limit when one is set.
                        Messages.putDownShortMessage(
                            counter.intValue.let { c -> SyncLimitsConfig.dropMax().let { if (it > 0) minOf(c, it) else c } },
                        ),
                        modifier,
                        false,
                        onClick as () -> Unit,
                        composer,
                        (0x380000 and (dirty shl 18)) or 0x6000180,
                        152,
                    )
                }
                else -> {
                    // Remembered click action.
                    composer.startReplaceGroup(-1725345105)
                    // This group key differs from the put-down branch's key, so switching kind
                    // does not give one branch the other's remembered action.
                    var onClick = composer.rememberedValue()
                    if (onClick == Composer.Empty) {
                        onClick = ActionLambda(1, visible)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    // Example: a counter of 3 with discardMax 10 shows 3, because the smaller
                    // value wins.
                    GameScreens.renderActionButton(
                        ItemIcons.throwAway(),
                        LocalizedText.localize("\u0412\u042b\u0411\u0420\u041e\u0421\u0418\u0422\u042c", "THROW AWAY"),
                        ThemeColors.currentTheme().throwAwayColor,
                        false,
                        false,
                        // Count capped by the limit when one is set.
                        Messages.throwAwayLabel(
                            counter.intValue.let { c -> SyncLimitsConfig.discardMax().let { if (it > 0) minOf(c, it) else c } },
                        ),
                        modifier,
                        false,
                        onClick as () -> Unit,
                        composer,
                        (0x380000 and (dirty shl 18)) or 0x6000000,
                        152,
                    )
                }
            }
            }
            // The content lambda is called at once as a function of the composer and flags, with
            // flags of 0.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        }
    }
}

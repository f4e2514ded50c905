/*
 * Draws the command panel for one spot inside a caller's column. It shows a header with the spot
 * name and a close button. While unlocked it also shows a strip of recognised commands, the glyph
 * drawing area and a row of stamp option buttons. Below these it shows a cooldown notice, an error
 * with dismiss and retry, or a fixed gap. The caller owns all the MutableState holders. The panel
 * reads them while composing and hands the same objects to GlyphBoxContent and to the click
 * actions, so writes made there show up here on the next recomposition. invoke needs a ColumnScope
 * because the weighted spacer and drawing area take the outer column's weight.
 */
package app.ui2

import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Bundles every value and state holder the panel reads or passes on. Plain values such as scale,
 * zoom and the colours are fixed for an instance, while the MutableState, MutableIntState and
 * MutableLongState fields are shared with the actions and the drawing area.
 */
class CommandPanel(
    val isLocked: Boolean,
    val state: Spot,
    val controller: GameViewModel,
    val commands: ArrayList<CommandGlyph>,
    val notACommand: MutableState<Boolean>,
    val animatable: GlyphAnimator,
    val stamps: List<CommandGlyph>,
    val scale: Float,
    val frame: GlyphFrameScope,
    val view: View,
    val selection: LocationScope,
    val options: List<CommandGlyph>,
    val previewFrame: GlyphFrameScope,
    val pending: MutableState<CommandGlyph?>,
    val selected: MutableState<CommandGlyph?>,
    val selectedCommand: MutableState<CommandGlyph?>,
    val onSelect: MutableLongState,
    val onDismiss: MutableIntState,
    val errorMessage: MutableState<String?>,
    val frameOverlay: GlyphFrameScope,
    val accentColor: Long,
    val hintState: MutableState<Boolean?>,
    val warningState: MutableState<Boolean?>,
    val stampState: MutableState<CommandGlyph?>,
    val trashState: MutableState<Boolean?>,
    val zoom: Double,
    val onRemove: MutableLongState,
    val buttonColor: Long,
) {
    /**
     * Draws straight into the caller's column. The panel adds no container of its own around its
     * parts, so the caller's column spacing and size decide how they stack.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Entering the scope lets Modifier.weight resolve against the caller's column for the lock
        // spacer and the drawing area.
        with(scope) {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                    val color = colorForFaction(state.faction)
                    // The weight lets the name take all leftover width, which pushes the close
                    // button to the row's right end.
                    Theme.styledText(state.name, 14, color, true, Modifier.weight(1f), 1)
                    val toggleText = "\u2715"
                    val grey = ThemeColors.currentTheme().grey
                    // Keyed on controller and state, so one action object is reused across
                    // recompositions until either of them changes.
                    val clickable = remember(controller, state) { SpotAction(controller, state, 1) }
                    GameTextButton(toggleText, grey, onClick = clickable)
                }
                if (!isLocked) {
                    Theme.styledText(LocalizedText.localize("\u041A\u041E\u041C\u0410\u041D\u0414\u042B", "COMMANDS"), 16, ThemeColors.currentTheme().white, true)
                    Theme.styledText(LocalizedText.localize("\u041D\u0430\u0440\u0438\u0441\u0443\u0439 \u043A\u043E\u043C\u0430\u043D\u0434\u0443 \u2014 \u043E\u0434\u043D\u0430 \u043F\u043E\u043F\u044B\u0442\u043A\u0430. \u041D\u0430\u0436\u043C\u0438 \u043D\u0430 \u0440\u0438\u0441\u0443\u043D\u043E\u043A \u0432\u043D\u0438\u0437\u0443, \u0447\u0442\u043E\u0431\u044B \u0443\u0432\u0438\u0434\u0435\u0442\u044C, \u043A\u0430\u043A \u0435\u0451 \u0440\u0438\u0441\u043E\u0432\u0430\u0442\u044C.", "Draw a command. You get one try. Press a drawing below to see how it goes."), 11, ThemeColors.currentTheme().grey, textAlign = TextAlign.Center)
                }
            }
            // When locked, this flexible spacer takes the height the drawing area would otherwise
            // fill, keeping the bottom section at the bottom of the column.
            if (isLocked) {
                Spacer(modifier = Modifier.weight(1f))
            }
            if (!isLocked) {
                // The fixed 44dp box keeps this strip the same height whether it shows chips, the
                // empty message or the opposites hint. The chip row sits at the top and the hint
                // is aligned to the bottom of the box.
                Box(modifier = Modifier.fillMaxWidth().height(44.dp), contentAlignment = Alignment.TopCenter) {
                    Row(modifier = Modifier.height(30.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        val items = commands
                        // An empty list shows "THAT'S NOT A COMMAND" in the danger colour when
                        // notACommand is set, and otherwise "NO COMMANDS" in grey.
                        if (items.isEmpty()) {
                            val emptyText = if (notACommand.value) {
                                LocalizedText.localize("\u041D\u0415 \u041F\u041E\u0425\u041E\u0416\u0415 \u041D\u0418 \u041D\u0410 \u041E\u0414\u041D\u0423 \u041A\u041E\u041C\u0410\u041D\u0414\u0423", "THAT'S NOT A COMMAND")
                            } else {
                                LocalizedText.localize("\u0411\u0415\u0417 \u041A\u041E\u041C\u0410\u041D\u0414", "NO COMMANDS")
                            }
                            Theme.styledText(emptyText, 11, if (notACommand.value) ThemeColors.currentTheme().danger else ThemeColors.currentTheme().grey, true)
                        }
                        run {
                            val content = commands
                            for (command in content) {
                                // Falls back to Strings.itemName(id) when the command has no name
                                // of its own.
                                val commandName = command.name ?: Strings.itemName(command.id)
                                // isCancelled gets the whole list, so whether a chip is marked can
                                // depend on the other commands present.
                                CommandChip(commandName, isCancelled(command.id, commands))
                            }
                        }
                    }
                    if (commands.isNotEmpty()) {
                        // The hint appears once if at least one listed command counts as
                        // cancelled, however many do.
                        val hasOpposite = commands.any { isCancelled(it.id, commands) }
                        if (hasOpposite) {
                            Theme.styledText(LocalizedText.localize("\u043F\u0440\u043E\u0442\u0438\u0432\u043E\u043F\u043E\u043B\u043E\u0436\u043D\u044B\u0435 \u0433\u0430\u0441\u044F\u0442 \u0434\u0440\u0443\u0433 \u0434\u0440\u0443\u0433\u0430", "opposites cancel each other"), 12, ThemeColors.currentTheme().grey, modifier = Modifier.align(Alignment.BottomCenter))
                        }
                    }
                }
                // Weight 1 gives the drawing area all height left between the command strip and
                // the option row.
                BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    GlyphBoxContent(animatable, state, stamps, scale, frame, view, selection, controller, isLocked, options, previewFrame, pending, selected, selectedCommand, onSelect, onDismiss, errorMessage, frameOverlay, accentColor, hintState, warningState, stampState, trashState, notACommand)
                }
                // Read once and kept for the lifetime of this composition.
                val touchExploration = remember {
                    // The safe cast yields null if the service is missing or of another type, and
                    // then touch exploration counts as off.
                    val manager = view.context.getSystemService("accessibility") as? AccessibilityManager
                    manager != null && manager.isTouchExplorationEnabled
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // Each option gets an equal share of the row width through weight 1.
                    for (option in options) {
                        val optionName = option.name ?: Strings.itemName(option.id)
                        val optionId = option.id
                        // Maps option ids to hint text. For example, id "complex" gives the
                        // description "Name. +1 glyph, bigger bonus. Add a command". An id missing
                        // from the map gets an empty hint, giving "Name. . Add a command".
                        val hints = mapOf(
                            "more" to LocalizedText.localize("\u0431\u043E\u043B\u044C\u0448\u0435 \u043C\u0430\u0440\u043E\u043A", "more stamps"),
                            "less" to LocalizedText.localize("\u0431\u0435\u0437 \u043C\u0430\u0440\u043A\u0438", "no stamp"),
                            "complex" to LocalizedText.localize("+1 \u0433\u043B\u0438\u0444, \u0431\u043E\u043D\u0443\u0441 \u0431\u043E\u043B\u044C\u0448\u0435", "+1 glyph, bigger bonus"),
                            "simple" to LocalizedText.localize("\u22121 \u0433\u043B\u0438\u0444, \u0431\u043E\u043D\u0443\u0441 \u043C\u0435\u043D\u044C\u0448\u0435", "\u22121 glyph, smaller bonus"),
                        )
                        val hint = hints[optionId] ?: ""
                        // A null selectedCommand marks no option as selected. Otherwise only the
                        // option whose id matches is selected.
                        val isSelected = selectedCommand.value?.id == optionId
                        val contentDescription = "$optionName. $hint. ${LocalizedText.localize("\u0414\u043E\u0431\u0430\u0432\u0438\u0442\u044C \u043A\u043E\u043C\u0430\u043D\u0434\u0443", "Add a command")}"
                        // Only these keys rebuild the action. touchExploration and the state
                        // holders are captured when it is built and kept until one of the keys
                        // changes.
                        val actionClick = remember(isLocked, selection, controller, view, state, option, zoom, accentColor, frame, frameOverlay, previewFrame) {
                            StampOptionAction(touchExploration, option, frameOverlay, previewFrame, isLocked, accentColor, selection, pending, onDismiss, hintState, controller, view, state, warningState, stampState, errorMessage, frame, zoom, selectedCommand, onRemove, onSelect)
                        }
                        GameButton(modifier = Modifier.weight(1f), contentDescription = contentDescription, onClick = actionClick) {
                            StampOptionContent(isSelected, optionName, hint, stamps, option, scale)
                        }
                    }
                }
            }
            // The bottom section has three cases: an error is set, a command is pending, or
            // neither.
            val error = errorMessage.value
            if (error != null) {
                Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    // A non-null cooldown replaces the raw error text with a status line and a
                    // single acknowledge button.
                    val cooldown = spotCooldown(controller, state)
                    if (cooldown != null) {
                        val overheated = cooldown.overheated
                        val russianPrefix: String
                        val englishPrefix: String
                        // Overheated picks its own prefix and the danger colour. Cooling down uses
                        // white.
                        if (overheated) {
                            russianPrefix = "\u0422\u043E\u0447\u043A\u0430 \u043F\u0435\u0440\u0435\u0433\u0440\u0435\u0442\u0430 \u00B7 \u0435\u0449\u0451 "
                            englishPrefix = "Spot overheated \u00B7 "
                        } else {
                            russianPrefix = "\u0422\u043E\u0447\u043A\u0430 \u043E\u0441\u0442\u044B\u0432\u0430\u0435\u0442 \u00B7 \u0435\u0449\u0451 "
                            englishPrefix = "Spot cooling down \u00B7 "
                        }
                        // Joins the localised prefix with the formatted remaining time.
                        val statusText = LocalizedText.localize(russianPrefix, englishPrefix) + Strings.formatDuration(cooldown.remaining)
                        val statusColor = if (overheated) ThemeColors.currentTheme().danger else ThemeColors.currentTheme().white
                        Theme.styledText(statusText, 12, statusColor, true, Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                        // This label is used only as the button's content description. The visible
                        // content comes from CooldownButtonContent.
                        val gotItText = LocalizedText.localize("\u041F\u041E\u041D\u042F\u0422\u041D\u041E", "GOT IT") + ", " + Strings.describeCooldown(cooldown)
                        val gotItAction = remember(controller, state) { SpotAction(controller, state, 2) }
                        GameButton(modifier = Modifier.fillMaxWidth(), contentDescription = gotItText, onClick = gotItAction) {
                            CooldownButtonContent(controller)
                        }
                    } else {
                        Theme.styledText(error, 12, ThemeColors.currentTheme().danger, true, Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            val dismissText = Strings.dismissLabel()
                            val grey = ThemeColors.currentTheme().grey
                            // Keyed on controller alone, so the same dismiss action is kept while
                            // the controller stays the same.
                            val dismissAction = remember(controller) { ControllerAction(9, controller) }
                            GameTextButton(dismissText, grey, onClick = dismissAction)
                            Spacer(modifier = Modifier.weight(1f))
                            val retryText = LocalizedText.localize("\u041F\u041E\u0412\u0422\u041E\u0420\u0418\u0422\u042C", "TRY AGAIN")
                            // Only these five keys rebuild the retry action. accentColor and the
                            // state holders are captured when it is built, so a change to
                            // accentColor alone leaves the older action in place.
                            val retryAction = remember(isLocked, selection, controller, view, state) {
                                TryAgainAction(errorMessage, previewFrame, frameOverlay, isLocked, accentColor, selection, pending, onDismiss, hintState, controller, view, state, warningState, stampState)
                            }
                            GameTextButton(retryText, buttonColor, true, onClick = retryAction)
                        }
                    }
                }
            } else if (isPending(pending)) {
                Spacer(modifier = Modifier.fillMaxWidth().height(44.dp))
            } else {
                Spacer(modifier = Modifier.fillMaxWidth().height(44.dp))
            }
        }
    }
}

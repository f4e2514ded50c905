/*
 * Renders one of three Council panels, and the constructor used decides which one: the faction
 * switch panel, a list screen, or the submission view. Each constructor sets `mode` and stores its
 * arguments in the same untyped fields. `invoke` dispatches on `mode`, and each branch casts those
 * fields back to the types its constructor stored. The shared `MutableState` objects are handed to
 * action objects built inside `remember`, so button and text callbacks write into the same state
 * the panel reads on its next composition.
 */
package app.ui2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function3
import kotlin.math.ceil
import kotlin.math.max
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

/**
 * Called as composable content with a scope, the current composer and the changed flags. The scope
 * argument is never read.
 */
class CouncilContent : Function3<Any?, Composer, Int, Unit> {

    // The same fields hold different values depending on mode.
    val mode: Int
    /**
     * This is the only concretely typed field, and it holds the view model in every mode.
     */
    val callbacks: GameViewModel
    /**
     * Holds a `FactionChange?` in mode 0, a list in mode 1, and a `ModSub?` in mode 2. In modes 0
     * and 2 a null here selects the fallback content.
     */
    val data: Any?
    val handler: Any?
    val secondCallbacks: Any?
    val label: Any?
    val subtitle: Any?
    val enabledState: MutableState<*>
    val sendingState: MutableState<*>
    /**
     * Holds the call-sign text in mode 0, a `String` state in mode 1, and the `CouncilStatus?`
     * state in mode 2.
     */
    val callSignInput: MutableState<*>

    /**
     * Mode 0: `handler` holds the pending switch, `secondCallbacks` the coroutine scope, `label`
     * the target faction name and `subtitle` the button colour hex.
     */
    constructor(faction: FactionChange?, pending: FactionPending?, vm: GameViewModel, scope: CoroutineScope, label: String, subtitle: String, enabledState: MutableState<Boolean>, sendingState: MutableState<Boolean>, callSignInput: MutableState<String>) {
        mode = 0
        data = faction
        handler = pending
        callbacks = vm
        secondCallbacks = scope
        this.label = label
        this.subtitle = subtitle
        this.enabledState = enabledState
        this.sendingState = sendingState
        this.callSignInput = callSignInput
    }

    /**
     * Mode 1: `handler` holds the actions, `label` holds the item, and `secondCallbacks` and
     * `subtitle` hold the two snapshot maps.
     */
    constructor(vm: GameViewModel, list: List<*>, actions: ComposeActions, callbacksA: SnapshotStateMap<Any?, Any?>, item: ItemBox, callbacksB: SnapshotStateMap<Any?, Any?>, enabledState: MutableState<Boolean>, sendingState: MutableState<Boolean>, callSignInput: MutableState<String>) {
        mode = 1
        callbacks = vm
        data = list
        handler = actions
        secondCallbacks = callbacksA
        label = item
        subtitle = callbacksB
        this.enabledState = enabledState
        this.sendingState = sendingState
        this.callSignInput = callSignInput
    }

    /**
     * Mode 2: `label` holds an optional error message, `handler` a second boolean state, and
     * `subtitle` the status string state.
     */
    constructor(mod: ModSub?, name: String?, vm: GameViewModel, scope: CoroutineScope, enabledState: MutableState<Boolean>, sendingState: MutableState<Boolean>, callSignInput: MutableState<CouncilStatus?>, sendingState2: MutableState<Boolean>, flagState: MutableState<String?>) {
        mode = 2
        data = mod
        label = name
        callbacks = vm
        secondCallbacks = scope
        this.enabledState = enabledState
        this.sendingState = sendingState
        this.callSignInput = callSignInput
        handler = sendingState2
        subtitle = flagState
    }

    override fun invoke(scope: Any?, composer: Composer, flags: Int) {
        // Mode 1 always recomposes. The other modes skip to the group end when the composer is
        // skipping and the masked flags equal 16.
        if (mode != 1 && (flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val content: @Composable () -> Unit = {
            when (mode) {
                0 -> invokeFaction()
                1 -> invokeList()
                else -> invokeSubmission()
            }
        }
        // A composable lambda compiles to a (Composer, Int) function, so it can run on the composer handed in here.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    @Composable
    private fun invokeFaction() {
        // Without a `FactionChange`, only the cannot-change message is shown.
        val fc = data as FactionChange?
        if (fc == null) {
            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                Theme.styledText(Messages.cannotChangeMessage(), 12, ThemeColors.currentTheme().textSecondary, textAlign = TextAlign.Center)
            }
            return
        }
        val target = secondCallbacks as CoroutineScope
        val pending = handler as FactionPending?
        if (pending != null) {
            val sending = ComposeActions.isSending(enabledState)
            // The action is rebuilt only when the scope or the view model changes. The 3 is passed
            // through as given.
            val onAction = remember(target, callbacks) { PendingAction(3, target, enabledState, sendingState, callbacks) }
            ComposeActions.PendingSwitch(callbacks, pending, sending, onAction)
        } else {
            val targetName = label as String
            val colorHex = subtitle as String
            // A free, allowed switch gets a one-tap button with no call-sign step.
            if (fc.isFree && fc.canSwitch) {
                Theme.styledText(LocalizedText.localize("Бесплатно и сразу.", "Free and instant."), 12, ThemeColors.currentTheme().accent, true)
                val buttonText = LocalizedText.localize("ПЕРЕЙТИ В $targetName", "SWITCH TO $targetName")
                val buttonColor = parseColor(colorHex)
                val enabled = !ComposeActions.isSending(enabledState)
                // `loading` reads the boolean in `enabledState` directly, while `enabled` goes
                // through `isSending`.
                val sending = enabledState.value as Boolean
                val onSwitch = remember(target, callbacks, colorHex) { SwitchAction(target, enabledState, sendingState, callbacks, colorHex, callSignInput) }
                ActionDialog(buttonText, color = buttonColor, enabled = enabled, modifier = Modifier.fillMaxWidth(), loading = sending, onConfirm = onSwitch)
            } else if (fc.canSwitch) {
                Theme.styledText(LocalizedText.localize("Чтобы подтвердить смену, впиши свой позывной и удерживай кнопку.", "To confirm the switch, type your call sign and hold the button."), 12, ThemeColors.currentTheme().textSecondary)
                val callSign = callSignInput.value as String
                val onCallSignChange = remember { TextChangeAction(0, callSignInput, sendingState) }
                TextFieldRow(callSign, onCallSignChange, LocalizedText.localize("Впиши свой позывной", "Type your call sign"), enabled = !ComposeActions.isSending(enabledState), inputType = 2)
                val buttonText = LocalizedText.localize("ПЕРЕЙТИ В $targetName", "SWITCH TO $targetName")
                val buttonColor = parseColor(colorHex)
                // The button is active only while not sending and with a non-blank call sign.
                // Input made only of spaces keeps it disabled.
                val enabled2 = !(enabledState.value as Boolean) && !(callSignInput.value as String).isBlank()
                val sending = enabledState.value as Boolean
                val onSwitch = remember(target, callbacks, colorHex) { SwitchAction(callSignInput, target, enabledState, sendingState, callbacks, colorHex) }
                ActionDialog(buttonText, color = buttonColor, enabled = enabled2, modifier = Modifier.fillMaxWidth(), loading = sending, onConfirm = onSwitch)
            } else {
                var text: String
                // Only the two cooldown reasons with a known `availableAt` get a day count. Every
                // other case shows the generic message.
                when (fc.reason) {
                    "account_too_new", "cooldown" -> {
                        val cooldownUntil = fc.availableAt
                        if (cooldownUntil != null) {
                            // availableAt is in epoch seconds; show whole days left, at least one
                            val remainingDays = ceil((cooldownUntil.toDouble() - System.currentTimeMillis() / 1000.0) / 86400.0).toInt()
                            // With `availableAt` 90,000 s ahead, the quotient is about 1.04 and
                            // `ceil` gives 2. A time already passed yields 0 or less, which `max`
                            // lifts to 1.
                            text = Messages.switchCooldownLabel(max(1, remainingDays))
                        } else {
                            text = Messages.cannotChangeMessage()
                        }
                    }
                    else -> text = Messages.cannotChangeMessage()
                }
                Theme.styledText(text, 13, ThemeColors.currentTheme().warning, true)
            }
        }
    }

    @Composable
    private fun invokeList() {
        // These casts rely on the mode 1 constructor having stored the item in `label` and the
        // actions in `handler`.
        val item = label as ItemBox
        val actions = handler as ComposeActions
        // The updater receives both snapshot maps and all three states. It is rebuilt when the
        // item, view model or actions change.
        val cb = remember(item, callbacks, actions) {
            SelectionUpdater(subtitle as SnapshotStateMap<Any?, Any?>, item, secondCallbacks as SnapshotStateMap<Any?, Any?>, callbacks, enabledState, actions, sendingState, callSignInput)
        }
        // This `remember` has no keys, so the action is created once with the map present at first
        // composition. The 5 is passed through as given.
        val noop = remember { ListAction(subtitle as SnapshotStateMap<Any?, Any?>, 5) }
        val items = data as List<*>
        // Only the map in `secondCallbacks` goes to the screen directly. The other map reaches it
        // only through the two actions.
        GameScreens.show(callbacks, items, actions, secondCallbacks as SnapshotStateMap<Any?, Any?>, cb, noop)
    }

    @Composable
    private fun invokeSubmission() {
        val sub = data as ModSub?
        if (sub != null) {
            // Created once and reused, so the transition spec stays stable across recompositions.
            val transition = remember { CouncilTransition(5) }
            @Suppress("UNCHECKED_CAST")
            val slot = remember(callbacks) { CouncilSlot(callbacks) } as @Composable AnimatedContentScope.(ModSub) -> Unit
            // A new `ModSub` value starts the animated swap between the old and new content.
            AnimatedContent(targetState = sub, transitionSpec = transition, label = "sovet", content = slot)
            return
        }
        // With no submission, a non-null message in `label` means the load failed, so the message
        // is shown with a retry button.
        if (label != null) {
            val msg = label as String
            Column(
                Modifier.fillMaxWidth().padding(top = 30.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Theme.styledText(msg, 12, ThemeColors.currentTheme().warning, textAlign = TextAlign.Center)
                val label2 = Messages.noSubmissionsYet()
                val accent = ThemeColors.currentTheme().accent
                val target = secondCallbacks as CoroutineScope
                val onRetry = remember(target, callbacks) {
                    // The reload action receives every state this panel reads, including the
                    // status and extra boolean states held in `subtitle` and `handler`, so a retry
                    // can reset them.
                    ReloadAction(target, callbacks, enabledState, sendingState, callSignInput, handler as MutableState<*>, subtitle as MutableState<*>, 1)
                }
                FactionChangeButton(label2, accent, modifier = Modifier.widthIn(min = 160.dp), height = 40.dp, onClick = onRetry)
            }
        } else {
            // The status comes from the state in `subtitle`, and the council data comes from the
            // `callSignInput` state.
            val status = (subtitle as MutableState<*>).value as String?
            val council = callSignInput.value as CouncilStatus?
            val requiredLevel = council?.requiredLevel
            var text: String
            when (status) {
                "status" -> text = LocalizedText.localize("Голосовать сейчас нельзя.", "You can't vote right now.")
                "off" -> text = LocalizedText.localize("«Совет» сейчас закрыт.", "The Council is closed right now.")
                "daily_limit" -> text = Messages.votingLimitMessage(null)
                "level" -> {
                    // If the council or its required level is missing, level 3 is shown.
                    val level = requiredLevel ?: 3
                    text = LocalizedText.localize("Голосовать можно с уровня $level.", "Voting unlocks at level $level.")
                }
                // A null status and any unrecognised status both fall back to the no-submissions
                // text.
                null -> text = LocalizedText.localize("Заявок пока нет.", "No submissions yet.")
                else -> text = LocalizedText.localize("Заявок пока нет.", "No submissions yet.")
            }
            // The chosen status text is drawn as a single row with the verified icon.
            GameScreens.drawItemRow(text, Modifier.padding(top = 20.dp), Icons.Outlined.Verified)
        }
    }
}

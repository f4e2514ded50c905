package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The faction switch and the list of CouncilContent under the names it calls them by.

/** A switch costs nothing now. */
val FactionChange.isFree: Boolean get() = free

/** A switch is allowed now. */
val FactionChange.canSwitch: Boolean get() = available

/** When a switch becomes allowed, epoch seconds. */
val FactionChange.availableAt: Double? get() = nextAt

/** A send of [state] (a busy flag) is running. */
fun GameScreensKt.Companion.isSending(state: State<*>): Boolean = state.value == true

/** The pending switch with its countdown and cancel button. */
@Composable
fun GameScreensKt.Companion.PendingSwitch(viewModel: GameViewModel, pending: FactionPending, sending: Boolean, onCancel: () -> Unit) =
    GameScreensKt.SwitchCountdown(viewModel, pending, sending, onCancel)

/** A colour given as "#RRGGBB"/"#RRGGBBAA" text, or as a faction key ("enl", "res"). */
fun parseColor(value: String?): Color =
    if (value != null && value.startsWith("#")) Theme.parseHexColor(value) else Theme.accentColor(value)

/**
 * Cancels the pending faction switch (kind 3, the only one): sets [busy], clears [error], then
 * writes the call's error text (null when it worked) and clears [busy].
 */
@Suppress("UNCHECKED_CAST")
fun PendingAction(kind: Int, scope: CoroutineScope, busy: MutableState<*>, error: MutableState<*>, viewModel: GameViewModel): () -> Unit = {
    if (busy.value != true) {
        (busy as MutableState<Boolean>).value = true
        (error as MutableState<String?>).value = null
        scope.launch {
            error.value = cancelFactionChange(viewModel)
            busy.value = false
        }
    }
}

/** The free switch to [faction]: `/v1/me/faction` through SourceLoader. */
@Suppress("UNCHECKED_CAST")
fun SwitchAction(scope: CoroutineScope, busy: MutableState<*>, error: MutableState<*>, viewModel: GameViewModel, faction: String, callSignInput: MutableState<*>): () -> Unit = {
    if (busy.value != true) {
        (busy as MutableState<Boolean>).value = true
        (error as MutableState<String?>).value = null
        scope.launch { SourceLoader(viewModel, faction, error, busy).load() }
    }
}

/** The paid switch to [faction], confirmed by the call sign typed in [callSignInput]: `/v1/me/faction/change` through TitleLoader. */
@Suppress("UNCHECKED_CAST")
fun SwitchAction(callSignInput: MutableState<*>, scope: CoroutineScope, busy: MutableState<*>, error: MutableState<*>, viewModel: GameViewModel, faction: String): () -> Unit = {
    val nick = callSignInput.value as String
    if (busy.value != true && nick.isNotBlank()) {
        (busy as MutableState<Boolean>).value = true
        (error as MutableState<String?>).value = null
        scope.launch { TitleLoader(viewModel, faction, nick, error, busy, callSignInput as MutableState<String>).load() }
    }
}

/** Writes the typed text into [input] and clears [error] (kind 0, the only one). */
@Suppress("UNCHECKED_CAST")
fun TextChangeAction(kind: Int, input: MutableState<*>, error: MutableState<*>): (String) -> Unit = { text ->
    (input as MutableState<String>).value = text
    (error as MutableState<Any?>).value = null
}

/** Empties [picks] (kind 5, the only one: the list's clear button). */
fun ListAction(picks: SnapshotStateMap<Any?, Any?>, kind: Int): () -> Unit = { picks.clear() }

/** The item action handler of the list (SelectionUpdater mode 2) for states of any type. */
@Suppress("UNCHECKED_CAST")
fun SelectionUpdater(picks: SelectionMap, item: ItemBox?, holdings: SelectionMap, viewModel: GameViewModel, levelState: MutableState<*>, actions: GameScreensKt, resultState: MutableState<*>, flagState: MutableState<*>): SelectionUpdater =
    SelectionUpdater(picks, item, holdings, viewModel, levelState as MutableState<Any?>, actions, resultState as MutableState<Any?>, flagState as MutableState<Any?>)

/** A hold button of [title]: [onConfirm] fires after a hold, only while [enabled] and not [loading]. */
@Composable
fun ActionDialog(title: String, color: Color, enabled: Boolean, modifier: Modifier, loading: Boolean, onConfirm: () -> Unit) =
    ActionDialog(title, bits = color, flag = enabled && !loading, enabled = enabled && !loading, modifier = modifier, onHold = onConfirm)

/** A one-line text field; [inputType] 2 is the ASCII keyboard (a call sign), else text. */
@Composable
fun TextFieldRow(value: String, onChange: (String) -> Unit, prompt: String, enabled: Boolean, inputType: Int) =
    TextFieldRow(value, onChange, prompt, flag3 = enabled, count = if (inputType == 2) KeyboardType.Ascii else KeyboardType.Text)

/**
 * changeFaction of AccountCalls (`/v1/me/faction/change`) under a name of its own: TitleLoader imports
 * it as changeFaction, since with a non-null call sign the GameScreens changeFaction(String, String)
 * would be picked.
 */
suspend fun changeFactionConfirmed(vm: GameViewModel, faction: String, nickConfirm: String?): String? =
    changeFaction(vm, faction, nickConfirm)

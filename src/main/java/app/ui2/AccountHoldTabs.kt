package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The tabbed content of AccountScreen mode 1: which tab is held, the actions of its controls and the tabs.

/** The tabs of the held-tab content, in the order AccountScreen dispatches on. */
enum class HoldTab { COUNT, MAIN, LAUNCH, EDIT, ACTIVITY, MANAGE }

/** The held (shown) tab, whether a task of a tab runs, and the text its last task left. */
class TabHoldState(initial: HoldTab = HoldTab.MAIN) {
    val tab: MutableState<HoldTab> = mutableStateOf(initial)
    val running: MutableState<Boolean> = mutableStateOf(false)
    val message: MutableState<String?> = mutableStateOf(null)
    fun select(next: HoldTab) { tab.value = next }
}

/** Counts one more on [counter] (kind 5: the count tab's button). */
class CounterAction(private val counter: MutableIntState, private val kind: Int) : () -> Unit {
    override fun invoke() { counter.intValue += 1 }
}

/**
 * Sets the state a tab's control names: kinds 2, 3 and 7 go one step back on the navigation state,
 * kind 6 clears the chosen target, the others (dialogs, busy flags) switch their state on.
 */
class HoldStateAction(private val kind: Int, private val state: MutableState<*>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val s = state as MutableState<Any?>
        when (kind) {
            2, 3, 7 -> when (val value = s.value) {
                is List<*> -> s.value = value.dropLast(1)
                is Set<*> -> s.value = value.toList().dropLast(1).toSet()
                else -> s.value = null
            }
            6 -> s.value = null
            else -> s.value = true
        }
    }
}

/** Syncs the game again and puts the outcome into [result] (the count tab's action). */
class HoldAction(
    private val scope: CoroutineScope,
    private val result: MutableState<*>,
    private val viewModel: GameViewModel,
    private val holdState: TabHoldState,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (holdState.running.value) return
        holdState.running.value = true
        scope.launch {
            val text = try {
                viewModel.reloadGame()
                LocalizedText.localize("\u0413\u043e\u0442\u043e\u0432\u043e", "Done")
            } catch (e: Exception) {
                GameViewModel.describeError(e)
            } finally {
                holdState.running.value = false
            }
            (result as MutableState<Any?>).value = text
        }
    }
}

/** Moves on to the next tab: kind 0 from the main tab to the launch tab, kind 1 from there to the edit tab. */
class HoldLaunchAction(private val scope: CoroutineScope, private val holdState: TabHoldState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        scope.launch { holdState.select(if (kind == 0) HoldTab.LAUNCH else HoldTab.EDIT) }
    }
}

/** Runs a tab's task (a fresh sync), then holds the tab [kind] (a [HoldTab] ordinal). */
class HoldTaskAction(
    private val scope: CoroutineScope,
    private val holdState: TabHoldState,
    private val viewModel: GameViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (holdState.running.value) return
        holdState.running.value = true
        scope.launch {
            try {
                viewModel.reloadGame()
                holdState.message.value = null
            } catch (e: Exception) {
                holdState.message.value = GameViewModel.describeError(e)
            } finally {
                holdState.running.value = false
            }
            holdState.select(HoldTab.entries[kind.coerceIn(0, HoldTab.entries.size - 1)])
        }
    }
}

/** The tabs of the held-tab content. */
object HoldTabs {
    @Composable
    private fun tab(holdState: TabHoldState, vararg buttons: Pair<String, () -> Unit>) {
        Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            holdState.message.value?.let { Ui.caption(it, 12, ThemeColors.currentTheme().danger) }
            for ((label, onClick) in buttons) {
                Ui.button(label, ThemeColors.currentTheme().accent, enabled = !holdState.running.value, modifier = Modifier.fillMaxWidth(), onClick = onClick)
            }
        }
    }

    private fun l(ru: String, en: String) = LocalizedText.localize(ru, en)

    @Composable
    fun countTab(
        scope: ColumnScope, holdState: TabHoldState, count: Int, onCount: () -> Unit, onNavigate: () -> Unit,
        onAction: () -> Unit, onBusy: () -> Unit, onTarget: () -> Unit,
    ) {
        Ui.caption(count.toString(), 16, ThemeColors.currentTheme().text, true)
        tab(
            holdState,
            "+1" to onCount,
            l("\u041e\u0411\u041d\u041e\u0412\u0418\u0422\u042c", "REFRESH") to onAction,
            l("\u0417\u0410\u041d\u042f\u0422\u041e", "BUSY") to onBusy,
            l("\u0421\u0411\u0420\u041e\u0421\u0418\u0422\u042c", "CLEAR") to onTarget,
            l("\u041d\u0410\u0417\u0410\u0414", "BACK") to onNavigate,
        )
    }

    @Composable
    fun mainTab(
        scope: ColumnScope, holdState: TabHoldState, onNavigate: () -> Unit, onDialog: () -> Unit, onBusy: () -> Unit,
        onLaunch: () -> Unit, onTask: () -> Unit,
    ) = tab(
        holdState,
        l("\u0414\u0410\u041b\u0415\u0415", "NEXT") to onLaunch,
        l("\u0412\u042b\u041f\u041e\u041b\u041d\u0418\u0422\u042c", "RUN") to onTask,
        l("\u041f\u041e\u0414\u0422\u0412\u0415\u0420\u0414\u0418\u0422\u042c", "CONFIRM") to onDialog,
        l("\u0417\u0410\u041d\u042f\u0422\u041e", "BUSY") to onBusy,
        l("\u041d\u0410\u0417\u0410\u0414", "BACK") to onNavigate,
    )

    @Composable
    fun launchTab(
        scope: ColumnScope, holdState: TabHoldState, onDialog: () -> Unit, onLaunch: () -> Unit, onSignOut: () -> Unit,
        onTask: () -> Unit,
    ) = tab(
        holdState,
        l("\u0414\u0410\u041b\u0415\u0415", "NEXT") to onLaunch,
        l("\u0412\u042b\u041f\u041e\u041b\u041d\u0418\u0422\u042c", "RUN") to onTask,
        l("\u041f\u041e\u0414\u0422\u0412\u0415\u0420\u0414\u0418\u0422\u042c", "CONFIRM") to onDialog,
        l("\u0412\u042b\u0419\u0422\u0418", "SIGN OUT") to onSignOut,
    )

    @Composable
    fun editTab(scope: ColumnScope, holdState: TabHoldState, onBusy: () -> Unit, onFirstTask: () -> Unit, onSecondTask: () -> Unit) = tab(
        holdState,
        l("\u0421\u041e\u0425\u0420\u0410\u041d\u0418\u0422\u042c", "SAVE") to onFirstTask,
        l("\u0412\u042b\u041f\u041e\u041b\u041d\u0418\u0422\u042c", "RUN") to onSecondTask,
        l("\u0417\u0410\u041d\u042f\u0422\u041e", "BUSY") to onBusy,
    )

    @Composable
    fun activityTab(scope: ColumnScope, holdState: TabHoldState, onActivity: () -> Unit, onTask: () -> Unit) = tab(
        holdState,
        l("\u041d\u0410\u0421\u0422\u0420\u041e\u0419\u041a\u0418", "SETTINGS") to onActivity,
        l("\u0412\u042b\u041f\u041e\u041b\u041d\u0418\u0422\u042c", "RUN") to onTask,
    )

    @Composable
    fun manageTab(scope: ColumnScope, holdState: TabHoldState, onNavigate: () -> Unit, onBusy: () -> Unit, onTask: () -> Unit) = tab(
        holdState,
        l("\u0412\u042b\u041f\u041e\u041b\u041d\u0418\u0422\u042c", "RUN") to onTask,
        l("\u0417\u0410\u041d\u042f\u0422\u041e", "BUSY") to onBusy,
        l("\u041d\u0410\u0417\u0410\u0414", "BACK") to onNavigate,
    )
}

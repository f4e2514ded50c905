/*
 * Dispatches one of several item callbacks on the view model, chosen by click, each casting the
 * single untyped invoke argument to what it needs: 0 takes an option and schedules a delayed
 * refresh, 1 a swap offset, 2 an entry-merge function, any other value a semantics receiver.
 * Branches 1 and 2 read the settings, change a copied item list and write the settings back.
 */
package app.ui2

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Callbacks on [klass] for the entry at [index], selected by [click]. */
class ItemActions : (Any?) -> Any? {
    val click: Int
    val index: Int
    val klass: GameViewModel

    /**
     * Both constructors fill the same three fields; only the argument order differs.
     */
    constructor(index: Int, klass: GameViewModel, click: Int) {
        this.click = click
        this.index = index
        this.klass = klass
    }

    constructor(klass: GameViewModel, index: Int, click: Int) {
        this.click = click
        this.klass = klass
        this.index = index
    }

    override fun invoke(obj: Any?): Any? {
        val i2 = this.index
        val gameViewModel = this.klass
        when (click) {
            0 -> {
                val option = obj as RanetOption
                // The flag is cleared before the refresh is launched; launch returns at once and
                // the block runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                gameViewModel.setRanetsFlag(false)
                gameViewModel.viewModelScope.launch(block = DelayedRefresh(i2, null, gameViewModel, option))
            }

            1 -> {
                // Swaps the entry with the one shifted by the given offset
                val offset = obj as Int
                var c = gameViewModel.getSettings()
                val target = offset + i2
                if (i2 >= 0) {
                    val items = c.items
                    // Worked example: index 2, offset -1 and items [a, b, c] give target 1 and [a,
                    // c, b]; an index or target outside the list leaves the settings as read, and
                    // they are still written back.
                    if (i2 < items.size && target >= 0 && target < items.size) {
                        val list = items.toMutableList()
                        val moved = list[i2]
                        list[i2] = list[target]
                        list[target] = moved
                        c = c.copy(items = list)
                    }
                }
                gameViewModel.setSettings(c)
            }

            2 -> {
                val merge = obj as (SettingsEntry) -> SettingsEntry
                var c2 = gameViewModel.getSettings()
                if (i2 >= 0) {
                    val items = c2.items
                    if (i2 < items.size) {
                        val list = items.toMutableList()
                        list[i2] = merge(list[i2])
                        c2 = c2.copy(items = list)
                    }
                }
                gameViewModel.setSettings(c2)
            }

            else -> {
                val receiver = obj as SemanticsPropertyReceiver
                val copyLabel = LocalizedText.localize("Скопировать", "Copy")
                val onClick = CopyAction(gameViewModel, i2, 2)
                receiver.customActions = listOf(CustomAccessibilityAction(copyLabel, onClick))
            }
        }
        return Unit
    }

    companion object {
        /** Opens the draft step at [index] for editing. */
        fun selectItem(index: Int, viewModel: GameViewModel) {
            viewModel.draftStepState.value = index
        }
    }
}

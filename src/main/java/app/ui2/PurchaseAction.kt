/*
 * Serves two callbacks from one class: kind 0 turns a chosen item quantity into a modify action, a
 * take action or a pick request, and kind 1 recomposes the state panel. For kind 0, the quantity
 * is clamped and paired with the item key. A modify with a usable box, or a take with an owned
 * box, calls dismiss and then launches a job on the view model scope, and the remaining cases
 * store a pick request in shared state. The file suppresses visibility checks so it can use the
 * compose runtime's updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private class PurchaseAction(
    private val kind: Int,
    private val first: Any,    // kind 0: item key · kind 1: list
    private val limit: Int,    // kind 0: max qty · kind 1: changed flags
    private val extra: Any?,   // kind 0: owned ItemBox? · kind 1: group
    private val owner: GameViewModel,
    private val callback: () -> Unit,
    private val state: Any,    // kind 0: helperText · kind 1: map
    private val other: Any,    // kind 0: helperKey · kind 1: callback
) : (Any?, Int) -> Unit {
    /** Kind 0 as the item entry builds it: item key, max qty, owned box, owner, callback, helper text and key. */
    constructor(text: String, count: Int, box: ItemBox?, owner: GameViewModel, callback: () -> Unit, helperText: MutableState<*>, helperKey: MutableState<*>) :
        this(0, text, count, box, owner, callback, helperText, helperKey)

    override fun invoke(x: Any?, n: Int) {
        // For kind 1 the Int argument is ignored, and the stored flags with bit 1 set go to
        // updateChangedFlags.
        when (kind) {
            0 -> {
                val item = x as ItemAction
                val key = first as String
                // Clamps to 1..limit, so n 0 gives 1, n 9 with limit 5 gives 5, and any limit
                // below 1 still yields 1.
                val qty = n.coerceAtMost(limit).coerceAtLeast(1)
                val plus = mapOf(key to qty)
                @Suppress("UNCHECKED_CAST")
                val helperText = state as MutableState<String?>
                @Suppress("UNCHECKED_CAST")
                val kState = other as MutableState<PickRequest?>
                when (item) {
                    ItemAction.MODIFY -> {
                        // Looks up the box for this key again rather than using the owned box, and
                        // proceeds only when its usable count is positive.
                        val box = owner.itemBoxes(listOf(key)).firstOrNull()
                        if (box != null && owner.usableCount(box) > 0) {
                            // The launched job gets the result of scaledItems over the key map and
                            // the usable count, not the raw quantity.
                            val after = scaledItems(plus, owner.usableCount(box))
                            dismiss(callback, helperText)
                            owner.viewModelScope.launch(block = FlushMapJob(owner, after, box))
                        } else kState.value = PickRequest(item, plus)
                    }
                    ItemAction.TAKE -> {
                        // With no owned box, take does nothing, and no pick request is stored.
                        val owned = extra as ItemBox?
                        if (owned != null) {
                            dismiss(callback, helperText)
                            owner.viewModelScope.launch(block = MapApplyJob(owner, plus, owned))
                        }
                    }
                    else -> kState.value = PickRequest(item, plus)
                }
            }
            else -> {
                // Recomposes the panel with the same arguments.
                @Suppress("UNCHECKED_CAST")
                StatePanel(owner, first as List<*>, extra as ItemGroup, state as Map<*, *>,
                    other as (Any?) -> Unit, callback, x as Composer, updateChangedFlags(limit or 1))
            }
        }
    }
}

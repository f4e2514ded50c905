/*
 * A callback whose mode is fixed at construction. Mode 0 removes one item from the view model's
 * current draft. Mode 1 and any other mode select the item, and return Unit or true.
 */
package app.ui2

import java.util.ArrayList

class DeleteOrRunAction(
    private val store: MainViewModel,
    private val index: Int,
    private val mode: Int,
) : () -> Any {

    /**
     * Defaults to mode 0, which is the draft removal path.
     */
    constructor(index: Int, store: MainViewModel) : this(store, index, 0)

    override fun invoke(): Any {
        val sn = mode
        if (sn != 0) {
            if (sn != 1) {
                ItemActions.selectItem(index, store)
                return true
            }
            ItemActions.selectItem(index, store)
            return Unit
        }
        // Remove the item at index from the current draft, if in range.
        var oq = store.currentDraft()
        val pos = index
        if (pos >= 0) {
            val messages = oq.items
            if (pos < messages.size) {
                val mut = ArrayList(messages)
                mut.removeAt(pos)
                oq = oq.copy(items = mut)
            }
        }
        // This runs even when pos is out of range, for example index 3 on three items, and then
        // saves the unchanged draft.
        store.updateDraft(oq)
        return Unit
    }
}

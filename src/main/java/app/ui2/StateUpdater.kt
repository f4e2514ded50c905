package app.ui2

import androidx.compose.runtime.MutableState

/**
 * A setter that writes its argument straight into [state] (a text field's text, a filter toggle);
 * [kind] only tells the call sites apart.
 */
class StateUpdater(private val kind: Int, private val state: MutableState<*>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (state as MutableState<Any?>).value = value
    }
}

/** The slot chosen in the transfer picker. */
data class SelectedSlot(val index: Int)

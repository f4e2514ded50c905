package app.ui2

import androidx.compose.runtime.MutableState

/**
 * A callback that sets a flag [state]: 13 closes a dialog (the flag goes false); 18, 20 and 21 run
 * once the player is loaded and raise the flag that shows what was asked for.
 */
class StateCallback(private val kind: Int, private val state: MutableState<*>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Boolean>).value = kind != 13
    }
}

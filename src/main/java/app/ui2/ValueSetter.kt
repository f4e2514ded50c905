/*
 * Stores each callback argument into one MutableState after casting or converting it. The layout
 * kinds turn LayoutCoordinates into window bounds, a rounded parent position or a root offset. The
 * sound kinds also save a preference and call SoundManager.refresh.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.round
import androidx.compose.ui.layout.boundsInWindow

// Shared body of several small callbacks; `kind` picks which value is written into `state`.
internal class ValueSetter(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        // Any kind outside 0–14 stores the root offset of the given coordinates.
        when (kind) {
            0 -> state.value = param as String?
            1 -> state.value = param as String
            2 -> state.value = param as String
            3 -> state.value = (param as LayoutCoordinates).boundsInWindow()
            4 -> state.value = param as Int?
            5 -> {
                // Appends to the current value, so the state must already hold a Collection; a box
                // event is logged first.
                logEvent("box")
                @Suppress("UNCHECKED_CAST")
                state.value = (state.value as Collection<Any?>) + param
            }
            6 -> state.value = param as String
            7 -> state.value = (param as LayoutCoordinates).positionInParent().round()
            8 -> state.value = param as String
            9 -> {
                val id = param as String
                // Selects the dictionary entry, then replaces the state with a one-item list.
                Dictionary.select(id)
                state.value = listOf("dict")
            }
            10 -> state.value = param
            11 -> state.value = param as Boolean
            // Each sound toggle stores the flag in state, saves it under its own preference key,
            // then refreshes sound.
            12 -> {
                val on = param as Boolean
                state.value = on
                prefs().edit().putBoolean("sound.on", on).apply()
                SoundManager.refresh()
            }
            13 -> {
                val classic = param as Boolean
                state.value = classic
                // true saves "classic" and false saves "new".
                prefs().edit().putString("sound.bgm.set", if (classic) "classic" else "new").apply()
                SoundManager.refresh()
            }
            14 -> {
                val duck = param as Boolean
                state.value = duck
                prefs().edit().putBoolean("sound.duck", duck).apply()
                SoundManager.refresh()
            }
            else -> state.value = (param as LayoutCoordinates).localToRoot(Offset.Zero)
        }
    }
}

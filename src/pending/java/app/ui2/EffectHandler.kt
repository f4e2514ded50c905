/*
 * Mode 0 installs a MapStateSetter as the host callback and returns a DisposeCallback; any other
 * mode selects the given Portal as a spot.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import common.DisposeCallback

internal class EffectHandler(private val host: GameViewModel, private val state: MutableState<Any?>, private val mode: Int) : (Any?) -> Any? {
    override operator fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                val de = MapStateSetter(8, state)
                host.callback = de
                return DisposeCallback(16, host)
            }
            else -> {
                // arg must be a Portal, or the cast throws.
                GameScreens.selectSpot(host, state, arg as Portal)
                return Unit
            }
        }
    }
}

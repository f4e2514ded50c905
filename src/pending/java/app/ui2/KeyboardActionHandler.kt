/*
 * Keyboard action callback that ignores its scope and forwards every captured value to
 * launchSwitchIfIdle. The field's IME action therefore runs the same launch logic each time.
 */
package app.ui2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class KeyboardActionHandler(private val text: String, private val host: GameViewModel, private val onAction: () -> Unit, private val singleLine: Boolean, private val fieldState: LocationScope, private val counter: MutableIntState, private val stateA: MutableState<*>, private val stateB: MutableState<*>, private val stateC: MutableState<*>, private val enabled: Boolean) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope): Unit {
        // Each key action makes exactly one call, using the values captured at construction.
        launchSwitchIfIdle(this.text, this.host, this.onAction, this.singleLine, this.fieldState, this.counter, this.stateA, this.stateB, this.stateC, this.enabled)
    }
}

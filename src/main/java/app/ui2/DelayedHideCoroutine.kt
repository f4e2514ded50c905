/*
 * Waits five seconds, then resets onHide through resetBooleanState only if holder still holds
 * expectedId. A newer id written in the meantime turns this run into a no-op.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedHideCoroutine(
    private val expectedId: Int,
    private val holder: MutableIntState,
    private val onHide: MutableState<Boolean>,
) {
    suspend fun run() {
        delay(5000)
        if (holder.intValue == expectedId) {
            resetBooleanState(onHide)
        }
    }
}

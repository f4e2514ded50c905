/*
 * Repeats the action currently held in groupCodeState every 71 ms while currentSkinState stays
 * true, after a 400 ms start delay. Each pass reads the state again, so a new action takes effect
 * on the next tick. Every third call also plays an ambient pulse.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CycleLoopLambda(
    val currentSkinState: MutableState<Boolean>,
    val groupCodeState: MutableState<(Int) -> Unit>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(400L)
        var i = 0
        while (currentSkinState.value) {
            val action = groupCodeState.value
            // The first 15 calls pass 1, and every later call passes 5.
            val actionId = if (i < 15) 1 else 5
            action.invoke(actionId)
            i++
            if (i % 3 == 0) {
                Haptics.playAmbientPulse()
            }
            delay(71L)
        }
    }
}

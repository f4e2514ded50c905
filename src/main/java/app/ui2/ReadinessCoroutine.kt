/*
 * Suspending block that loads the screen phase once and writes two flags: inState is true unless
 * the phase is IN, and tomorrowState is true only for TOMORROW.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ReadinessCoroutine(
    val repository: GameViewModel,
    val inState: MutableState<Boolean>,
    val tomorrowState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val phase = repository.loadScreenPhase()
        inState.value = phase != ScreenPhase.IN
        tomorrowState.value = phase == ScreenPhase.TOMORROW
    }

}

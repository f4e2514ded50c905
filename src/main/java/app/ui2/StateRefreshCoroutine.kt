package app.ui2

import androidx.compose.runtime.MutableState

suspend fun stateRefreshCoroutine(
    state: MutableState<Any?>,
    vm: GameViewModel,
    card: InsertCard,
    otherState: MutableState<Any?>
) {
    // Suspends until the history load returns and passes both states through.
    GameScreens3.loadHistory(state, vm, card, otherState)
}

/** stateRefreshCoroutine in the launchable form the Java callers pass to BuildersKt.launch; the completion argument is unused. */
class StateRefreshCoroutine(
    private val state: MutableState<Any?>,
    private val vm: GameViewModel,
    private val card: InsertCard,
    private val otherState: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = stateRefreshCoroutine(state, vm, card, otherState)
}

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

/*
 * Polls a countdown, then draws the status card only if the current id still equals expectedId and
 * the status is still small; otherwise nothing happens.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private suspend fun DelayedActionJob(settings: GlyphSession, expectedId: Int, flow: ElapsedClock,     stateFlow: MutableState<Any?>, currentId: MutableIntState, statusFlow: MutableState<Any?>,
    dataSource: MessageList, limit: Int, cache: MessageList, target: LocationScope, resultFlow: MutableState<Any?>, progressFlow: MutableIntState,
    listFlow: MutableState<Any?>, filter: MutableState<Any?>, counterFlow: MutableIntState, errorFlow: MutableState<Any?>,
    game: GameViewModel, valueFlow: MutableState<Any?>
) {
    // settings.k is multiplied by 1000, so 3 gives 3000.
    GameScreens3.pollCountdown(flow, stateFlow, (settings.k * 1000).toLong())
    // The check runs after the wait, so the draw is dropped if the id or status changed during the
    // countdown.
    if (currentId.intValue == expectedId && statusFlow.value == SizeVariant.small) {
        GameScreens3.drawStatusCard(dataSource, limit, cache, target, statusFlow, resultFlow, stateFlow, flow, progressFlow, listFlow, filter, currentId, counterFlow, errorFlow, game, valueFlow)
    }
}

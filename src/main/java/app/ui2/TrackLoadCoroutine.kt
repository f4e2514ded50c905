/*
 * This coroutine body loads a track by calling GameScreens.loadTrack with the view model, portal,
 * message list and UI states it was built with, passing true as the final argument. The scope it
 * is invoked with goes unused. The secondary constructor takes a trailing continuation and
 * discards it, delegating to the primary one.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList

class TrackLoadCoroutine(
    private val viewModel: GameViewModel,
    private val incidentState: MutableState<IncidentModal?>,
    private val portal: Portal,
    private val messages: SnapshotStateList<Any?>,
    private val prefsState: MutableState<GamePreferences>,
    private val decorationState: MutableState<IconDecoration?>,
    private val prefsStateB: MutableState<GamePreferences>,
) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(viewModel: GameViewModel, incidentState: MutableState<IncidentModal?>, portal: Portal, messages: SnapshotStateList<Any?>, prefsState: MutableState<GamePreferences>, decorationState: MutableState<IconDecoration?>, prefsStateB: MutableState<GamePreferences>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(viewModel, incidentState, portal, messages, prefsState, decorationState, prefsStateB)

    override suspend fun invoke(scope: CoroutineScope) {
        GameScreens.loadTrack(viewModel, incidentState, portal, messages, prefsState, decorationState, prefsStateB, true)
    }
}

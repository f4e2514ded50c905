package app.ui2

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A stored preference value as PrefsSaveEffect writes it: the text kept under its key. */
class PrefValue(@JvmField val value: String)

/** The coroutine UpdateCallback launches for a vote on [request]: [runTurnLoader]. */
class TurnLoader(
    private val repo: ModerationStore,
    private val request: ModSub,
    private val flag: Boolean,
    private val stateHolder: MutableState<Pair<ModSub, LoadResult>?>,
    private val viewModel: GameViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runTurnLoader(repo, request, flag, stateHolder, viewModel)
}

/** The coroutine UpdateCallback launches for a reported picture: [NoticeSyncCoroutine]. */
class MissionLoadContinuation(
    private val store: ModerationStore,
    private val item: ModMediaItem,
    private val viewModel: GameViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = NoticeSyncCoroutine(store, item, viewModel).invoke(scope)
}

package app.ui2

import androidx.compose.runtime.MutableState

class SourceLoader(
    val player: GameViewModel,
    val url: String,
    val sourceState: MutableState<String?>,
    val flagState: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(player: GameViewModel, url: String, sourceState: MutableState<String?>, flagState: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(player, url, sourceState, flagState)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        load()
    }

    suspend fun load() {
        sourceState.value = chooseFaction(player, url)
        // The busy flag is cleared once the source result arrives, even a null one.
        flagState.value = false
    }
}

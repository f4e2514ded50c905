package app.ui2

import androidx.compose.runtime.MutableState

// Picks up the pile, clears the busy flag, then runs the callback on success.
internal class ResetAndInvokeCoroutine(
    private val game: GameViewModel,
    private val target: Pile,
    private val onTarget: () -> Unit,
    private val onDone: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(game: GameViewModel, target: Pile, onTarget: () -> Unit, onDone: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(game, target, onTarget, onDone)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        invoke()
    }

    suspend operator fun invoke() {
        val ok = game.pickupPile(target)
        // The busy flag is cleared once pickupPile returns, whether or not it succeeded; onTarget
        // runs only on success.
        onDone.value = false
        if (ok) onTarget()
    }
}

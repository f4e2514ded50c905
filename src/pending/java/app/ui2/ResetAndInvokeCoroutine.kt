package app.ui2

import androidx.compose.runtime.MutableState

// Picks up the pile, clears the busy flag, then runs the callback on success.
internal class ResetAndInvokeCoroutine(
    private val game: GameViewModel,
    private val target: Pile,
    private val onTarget: () -> Unit,
    private val onDone: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val ok = game.pickupPile(target)
        // The busy flag is cleared once pickupPile returns, whether or not it succeeded; onTarget
        // runs only on success.
        onDone.value = false
        if (ok) onTarget()
    }
}

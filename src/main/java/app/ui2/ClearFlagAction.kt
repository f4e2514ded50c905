/*
 * Suspend function object that calls useCube with the stored view model and round, then sets
 * loading to false; the four-argument constructor accepts a completion and ignores it.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

internal class ClearFlagAction(
    private val kb: GameViewModel,
    private val argRound: Int,
    private val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /** The form the Java launchers call, with the (unused) continuation. */
    constructor(kb: GameViewModel, argRound: Int, loading: MutableState<Boolean>, completion: Any?) : this(kb, argRound, loading)

    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    suspend fun run(`$this$onTap`: CoroutineScope) {
        useCube(kb, argRound)
        // Reached only after useCube returns normally; if it throws, loading keeps its true value.
        loading.value = false
    }
}

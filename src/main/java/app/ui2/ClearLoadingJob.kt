/*
 * Logs the user out through the view model and then clears the loading flag; it can be called
 * directly through run or launched as a suspend lambda that takes a CoroutineScope.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal class ClearLoadingJob(
    private val repository: GameViewModel,
    private val loadingState: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form the Java dispatcher launches, with the (unused) continuation. */
    constructor(repository: GameViewModel, loadingState: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(repository, loadingState)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        repository.logout()
        // Cleared only after logout returns, so if logout throws, the flag is left as it was.
        loadingState.value = false
    }
}

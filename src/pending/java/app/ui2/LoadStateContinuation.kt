/*
 * A coroutine block loads the current value through loadCurrent and stores it. Only after that
 * does it clear the loading flag.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class LoadStateContinuation(private val repo: GameViewModel, private val cur: MutableState<String?>, private val loading: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        cur.value = loadCurrent(repo)
        // If loadCurrent throws, this line is skipped, so the flag stays as it was.
        loading.value = false
    }
}

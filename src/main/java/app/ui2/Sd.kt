/*
 * Holds a suspend action and runs it in the calling coroutine when invoked.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

class DelayedAction3(
    private val action: suspend () -> Unit
) {
    suspend fun invoke(scope: CoroutineScope) {
        action()
    }
}

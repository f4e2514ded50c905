/*
 * When launched, calls saveStates once with the captured view model, state map and key, and does
 * nothing else.
 */
package app.ui2

import app.ui2.GameViewModel
import kotlinx.coroutines.CoroutineScope

internal class StateSaver(
    val app: GameViewModel,
    val states: LinkedHashMap<String, Any>,
    val key: StateKey
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        saveStates(app, states, key)
    }
}

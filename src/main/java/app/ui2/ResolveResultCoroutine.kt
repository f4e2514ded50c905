/*
 * Sends a moderation action to the store method for its type, along with key. It clears the
 * loading marker unless the store refused without drop, then passes the outcome to handleEvent.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.core.UnknownSourceException

class ResolveResultCoroutine(
    private val result: ModerationAction,
    private val repository: ModerationStore,
    private val key: String,
    private val loading: MutableState<String?>,
    private val model: GameViewModel
) {
    suspend fun run() {
        // Any other action type throws UnknownSourceException before loading or handleEvent is
        // touched.
        val outcome = when (val action = result) {
            is Subscription -> repository.vote(action.item, false, key, false)
            is NickName -> repository.resolveNick(action.item, false, key)
            is NickReset -> repository.resetNick(action.item, true, key)
            is Mission -> repository.resolveMission(action.item, false, key)
            is Photo -> repository.resolvePhoto(action.item, false, key)
            else -> throw UnknownSourceException()
        }
        // A Refusal whose drop is false leaves loading as it was.
        if (outcome !is Refusal || outcome.drop) {
            loading.value = null
        }
        handleEvent(model, outcome)
    }
}

/*
 * A delayed selection commit tied to one step value. If item changes to another value or to null
 * during the wait, this run does nothing.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

class DelayedValueCheck(
    private val step: Int,
    private val pageId: PageEntry,
    private val item: MutableState<Int?>,
    private val store: MainViewModel,
    private val flow: EntryFlow,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling the scope during this 280 ms wait skips the commit.
        delay(280L)
        // Commit only if the value still matches after the delay.
        val value = item.value
        if (value != null) {
            if (value == step) {
                Selection.commit(store, flow, pageId)
            }
        }
    }
}

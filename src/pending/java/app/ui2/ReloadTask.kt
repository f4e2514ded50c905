/*
 * Coroutine body that passes the view model and five nullable LinkNode states, in order b to f, to
 * CardBuilder.fetchCard.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ReloadTask(
    val a: GameViewModel,
    val b: MutableState<LinkNode?>,
    val c: MutableState<LinkNode?>,
    val d: MutableState<LinkNode?>,
    val e: MutableState<LinkNode?>,
    val f: MutableState<LinkNode?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CardBuilder.fetchCard(a, b, c, d, e, f)
    }
}

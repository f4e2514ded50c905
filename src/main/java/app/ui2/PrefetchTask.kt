/*
 * Coroutine block that scrolls a pager, with animation, to the page after index, but not past the
 * last item's index.
 */
package app.ui2

import java.util.ArrayList
import androidx.compose.foundation.pager.PagerState

class PrefetchTask(
    val source: PagerState,
    val items: ArrayList<Any?>,
    val index: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form the Java launchers call, with the (unused) continuation. */
    constructor(source: PagerState, items: ArrayList<Any?>, index: Int, completion: Any?) : this(source, items, index)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        // With 5 items and index 4, min(4, 5) keeps the target at page 4.
        val min = minOf(items.size - 1, index + 1)
        source.animateScrollToPage(min)
    }
}

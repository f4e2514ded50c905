package app.ui2

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs
import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * Плавно возвращает элемент с заданным индексом к центру экрана.
 */
class ScrollToItemTask(
    val listState: LazyGridState,
    val targetIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(listState: LazyGridState, targetIndex: Int, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(listState, targetIndex)
    override suspend fun invoke(scope: CoroutineScope) {
        // animateScrollToItem brings the item to the start of the viewport; the centring below
        // moves it the rest of the way.
        val vis = listState.layoutInfo.visibleItemsInfo.any { it.index == targetIndex }
        if (!vis) {
            // Элемент вне экрана — сначала прокручиваем к нему
            listState.animateScrollToItem(targetIndex)
        }
        // Находим элемент в layoutInfo и вычисляем смещение до точного центра
        val item = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == targetIndex } ?: return
        val itemCentre = item.offset.y + item.size.height / 2f
        val viewCenter = listState.layoutInfo.viewportSize.height / 2f
        // Item at y 900, height 200, viewport 1200: centre 1000 minus 600 gives 400px of forward
        // scroll.
        val delta = itemCentre - viewCenter
        if (abs(delta) > 1f) {
            listState.animateScrollBy(delta, tween(durationMillis = 450, easing = FastOutSlowInEasing))
        }
    }
}

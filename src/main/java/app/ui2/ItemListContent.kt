/*
 * Composes the row for one index of a lazy list. It shows items[index] in ProfileSection with the
 * leading and trailing callbacks and a remembered DeferredAction2 as the open action.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

class ItemListContent(private val items: List<FeedItem>, private val leading: (Int) -> Unit, private val trailing: (Int) -> Unit, private val scope: CoroutineScope, private val gestureState: Animatable<Float, *>, private val dragX: Float, private val dragY: Float, private val onClick: () -> Unit, private val state: MutableState<Any?>) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie inside items, or this lookup throws.
        val item = items[index]
        // Rebuilt only when scope, gestureState, dragX, dragY or onClick change; state is passed
        // in but is not a key.
        val onOpen = remember(scope, gestureState, dragX, dragY, onClick) { DeferredAction2(dragX, dragY, onClick, gestureState, scope, state) }
        ProfileSection(item, leading, trailing, onOpen)
    }
}

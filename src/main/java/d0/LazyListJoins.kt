package d0

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/** The renamed LazyListScope helpers of the compiled code: only the members the callers use. */
object g_2 {
    /** LazyListScope.item(key) whose content is the compiled [content] (mask: defaults the call left out). */
    @JvmStatic
    fun E(scope: LazyListScope, key: Any?, content: ComposableLambda, mask: Int) =
        scope.item(key) { content.invoke(this, currentComposer, 0) }

    /** LazyListScope.items(count, key) whose row is the compiled [content] (mask 4: no content type). */
    @JvmStatic
    fun G(scope: LazyListScope, count: Int, key: ((Int) -> Any)?, content: Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, androidx.compose.runtime.Composer, Int, Unit>, mask: Int) =
        scope.items(count, key) { index -> content.invoke(this, index, currentComposer, 0) }
}

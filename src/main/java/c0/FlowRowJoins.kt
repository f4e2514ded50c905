package c0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// foundation.layout's FlowRow and spaced arrangement in the compiled call form the parcel dialog
// (app.ui2.ParcelDialogContent) uses.

/** The compiled centring lambda of a spaced arrangement (arity [arity], lambda [kind]); it stands for centring. */
class i_2(@Suppress("UNUSED_PARAMETER") arity: Int, @Suppress("UNUSED_PARAMETER") kind: Int)

/** [Arrangement.spacedBy] [space] dp with the items centred ([alignment] is the compiled centring lambda). */
@Suppress("UNUSED_PARAMETER")
fun g_2(space: Float, rtlMirror: Boolean, alignment: i_2?): Arrangement.Horizontal =
    Arrangement.spacedBy(space.dp, Alignment.CenterHorizontally)

object J_2 {
    /** [FlowRow] with [content] the compiled lambda of its scope; the row and line limits at 0 mean none. */
    @OptIn(ExperimentalLayoutApi::class)
    @Suppress("UNUSED_PARAMETER")
    fun a(
        modifier: Modifier, horizontal: Arrangement.Horizontal, vertical: Arrangement.Vertical, maxItemsInEachRow: Int, maxLines: Int,
        overflow: Any?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int,
    ) {
        val block: @Composable () -> Unit = {
            FlowRow(
                modifier, horizontal, vertical,
                if (maxItemsInEachRow > 0) maxItemsInEachRow else Int.MAX_VALUE,
                if (maxLines > 0) maxLines else Int.MAX_VALUE,
            ) { content.invoke(this, currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (block as (Composer, Int) -> Unit)(composer, 0)
    }
}

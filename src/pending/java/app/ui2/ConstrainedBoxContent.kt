/*
 * Implements a composable Box content function by hand. It emits one layout node with a row
 * measure policy and fills it with the stored content. invoke folds the scope's change state into
 * the flags and may skip the group. Otherwise it computes the span, builds or reuses the node
 * through the composer's node calls, and calls content with RowScopeInstance, the span in dp and
 * flags 6. The file-level suppressions let it reach internal Compose members such as
 * rowMeasurePolicy, materialize and Updater.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.internal.ComposableLambda

// Splits the available width into [count] equal cells separated by [spacing] and lays
// [content] out in a full-width column, handing it the width of one cell.
class ConstrainedBoxContent(
    private val spacing: Float,
    private val count: Int,
    private val content: ComposableLambda,
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(scope: BoxScope, composer: Composer, flags: Int) {
        // When the caller leaves the scope bits (mask 6) at zero, they become 4 if
        // composer.changed(scope) reports a change and 2 otherwise.
        val changed = if ((flags and 6) == 0) flags or (if (composer.changed(scope)) 4 else 2) else flags
        // Mask 0x13 keeps bits 0, 1 and 4. For example, flags 16 with an unchanged scope gives 18,
        // which skips while the composer is skipping, but flags 0 gives 2 and never skips.
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // span is (scope.d() minus count-1 gaps) divided by count, and maxOf keeps count 0
            // from dividing by zero. For example, 300 with 3 cells and gap 8 gives (300-16)/3,
            // about 94.67.
            val body: @Composable () -> Unit = {
            val gap = spacing
            val span = (scope.d() - (count - 1) * gap) / maxOf(1, count)
            val modifier = androidx.compose.foundation.layout.a_2.e(
                Modifier.fillMaxWidth(1f))
            val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(gap.dp), Alignment.Top, composer, 0)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            val factory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                // A new node is created only while the composer is inserting; otherwise the
                // existing node is reused.
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                // The key hash is written on insert, or when the remembered value differs from it.
                Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            content.invoke(RowScopeInstance, span.dp, composer, 6)
            composer.endNode()
            }
            // The cast lets body run as a plain (Composer, Int) function, called at once with this
            // composer and flags 0.
            @Suppress("UNCHECKED_CAST")
            (body as (Composer, Int) -> Unit)(composer, 0)
        }
    }
}

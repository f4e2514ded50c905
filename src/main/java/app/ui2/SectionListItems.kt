/*
 * Lazy-list item body that lays out section i as a horizontal row of fixed-size boxes, one box per
 * label in sections[i], each filled by cellContent. Both the row and each cell node are built by
 * hand through the Composer: compute measure policy, locals and modifier, start a reusable node,
 * create or reuse it, set its properties, emit children, then end it. The cell loop sits in a
 * replace group, so sections with different label counts recompose as one unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Draws one section as a row of equally sized cells. */
internal class SectionListItems(
    private val spacing: Float,
    private val sections: ArrayList<List<String>>,
    private val cellSize: Float,
    private val cellContent: ComposableLambda,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(`$this$items`: LazyItemScope, `$i`: Int, `$composer`: Composer, `$changed`: Int) {
        // Bits 0x30 carry the index parameter's state; when the caller left them unset, i is
        // compared with the last composition and 32 (changed) or 16 (same) is recorded.
        val dirty = if ((`$changed` and 0x30) == 0) {
            `$changed` or (if (`$composer`.changed(`$i`)) 32 else 16)
        } else {
            `$changed`
        }
        // Skips only when the masked value is 144, meaning the index is recorded as unchanged and
        // the lowest (force) bit is clear, and the composer allows skipping.
        if ((dirty and 0x91) == 144 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        val content: @Composable () -> Unit = {
        val rowModifier = Modifier.padding(top = if (`$i` == 0) 18.dp else Dp(8 + spacing))
        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(Dp(spacing)), Alignment.Top, `$composer`, 0)
        val rowKeyHash = `$composer`.compoundKeyHash
        val rowLocals = `$composer`.currentCompositionLocalMap
        val rowMaterialized = `$composer`.materialize(rowModifier)
        `$composer`.startReusableNode()
        if (`$composer`.inserting) {
            // A new row node is created only on first insertion; on recomposition the existing
            // node is reused.
            `$composer`.createNode(ComposeUiNode.Constructor)
        } else {
            `$composer`.useNode()
        }
        Updater<ComposeUiNode>(`$composer`).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(`$composer`).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (`$composer`.inserting || `$composer`.rememberedValue() != rowKeyHash) {
            `$composer`.updateRememberedValue(rowKeyHash)
            `$composer`.apply(rowKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(`$composer`).set(rowMaterialized, ComposeUiNode.SetModifier)
        `$composer`.startReplaceGroup(-87012187)
        for (label in sections[`$i`]) {
            // Each cell is a square box cellSize dp wide with content aligned top-start.
            val cellModifier = Modifier.size(Dp(cellSize))
            val cellPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val cellKeyHash = `$composer`.compoundKeyHash
            val cellLocals = `$composer`.currentCompositionLocalMap
            val cellMaterialized = `$composer`.materialize(cellModifier)
            `$composer`.startReusableNode()
            if (`$composer`.inserting) {
                `$composer`.createNode(ComposeUiNode.Constructor)
            } else {
                `$composer`.useNode()
            }
            Updater<ComposeUiNode>(`$composer`).set(cellPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(`$composer`).set(cellLocals, ComposeUiNode.SetResolvedCompositionLocals)
            if (`$composer`.inserting || `$composer`.rememberedValue() != cellKeyHash) {
                `$composer`.updateRememberedValue(cellKeyHash)
                `$composer`.apply(cellKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(`$composer`).set(cellMaterialized, ComposeUiNode.SetModifier)
            // Each label gets its own box, because the node is ended right after cellContent emits
            // it.
            cellContent.invoke(label, `$composer`, 0)
            `$composer`.endNode()
        }
        `$composer`.endReplaceGroup()
        `$composer`.endNode()
        }
        // Runs the body immediately in the current composition, passing 0 as its changed flags.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(`$composer`, 0)
    }
}

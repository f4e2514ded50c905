/*
 * Draws one full-width item chip: a 34dp canvas icon beside a column holding the item's name and
 * its count. The chip counts as selected when selection holds the same string as label. A selected
 * chip with highlightEnabled gets a filled background, and every other chip gets a 1dp outline in
 * textColor. The same test later switches the text to black on the filled chip. Nodes nest as row,
 * then icon box, then text column, and each is closed by its own endNode: the box right after the
 * canvas, then the column, then the row.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

/**
 * label and count are only read during invoke. selection is a state holder, so a change to its
 * value reaches every chip that reads it, and each chip decides for itself whether it is the
 * selected one.
 */
class CountChip(
    label: String,
    val highlightEnabled: Boolean,
    val textColor: Color,
    val selection: MutableState<String>,
    count: Int
) : Function2<Composer, Int, Unit> {

    val label = label
    val count = count

    override fun invoke(composer: Composer, changed: Int) {
        // Skips the body when nothing reported a change and the composer allows skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // color starts as textColor and is reassigned only after the row modifier is built, so the
        // fill or outline keeps textColor even when the text turns black. Background or border
        // comes before padding in the chain, so the fill or outline covers the whole chip and the
        // 6dp padding insets only the content.
        val content: @Composable () -> Unit = {
        val modifier = Modifier
        val fillWidth = modifier.fillMaxWidth(1f)
        val isSelected = selection.value == label
        val shape = RectangleShape
        var color = textColor
        val highlight = highlightEnabled
        // the selected chip is filled, the others are outlined
        val rowModifier = fillWidth.then(
            if (isSelected && highlight) modifier.background(color, shape) else modifier.border(1.dp, color, shape)
        ).padding(6.dp)

        // Row with the icon and the texts
        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.CenterVertically, composer, 54)
        val rowHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val rowMaterialized = composer.materialize(rowModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            // A new row node is created on first composition; afterwards the existing node is
            // reused.
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != rowHash) {
            // The key hash is pushed to the node only when it is new or has changed.
            composer.updateRememberedValue(rowHash)
            composer.apply(rowHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(rowMaterialized, ComposeUiNode.SetModifier)

        // icon box
        val boxModifier = modifier.size(34.dp)
        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val boxHash = composer.compoundKeyHash
        val boxLocals = composer.currentCompositionLocalMap
        val boxMaterialized = composer.materialize(boxModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            // The icon box is fixed at 34dp square, and the canvas inside fills it.
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != boxHash) {
            composer.updateRememberedValue(boxHash)
            composer.apply(boxHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(boxMaterialized, ComposeUiNode.SetModifier)

        val iconModifier = Modifier.fillMaxSize()
        composer.startReplaceGroup(-1362916762)
        val labelChanged = composer.changed(label)
        var draw = composer.rememberedValue()
        if (labelChanged || draw === Composer.Empty) {
            // The draw lambda is rebuilt only when label changes, so a chip keeps drawing the same
            // item until a different label is passed.
            draw = DrawItemIcon(label, 13)
            composer.updateRememberedValue(draw)
        }
        composer.endReplaceGroup()
        Canvas(iconModifier, draw as DrawScope.() -> Unit)
        composer.endNode()

        // Column with the name and the count
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val columnHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnModifier = composer.materialize(modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            // The text column uses top arrangement and start alignment with no extra modifier, so
            // it sizes to its two lines.
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != columnHash) {
            composer.updateRememberedValue(columnHash)
            composer.apply(columnHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)

        if (selection.value == label && highlight) {
            // Only a chip that is both selected and highlighted gets black text; outlined chips
            // keep textColor. The second line joins "×" and the count, so a count of 5 reads ×5.
            color = Color.Black
        }
        Theme.styledText(Messages.itemLabel(label), 12, color, true, null, 0, null, 0f, false, composer, 3120, 496)
        Theme.styledText("×" + count, 12, color, false, null, 0, null, 0f, false, composer, 48, 504)
        composer.endNode()
        composer.endNode()
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

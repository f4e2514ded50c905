/*
 * Renders one page of a horizontal pager as a card of key tiles laid out in rows. Each call takes
 * that page's key and value pairs from pages and splits them into rows of itemsPerPage. It then
 * emits, straight through the composer, an outer box, a column, one row node per chunk and one box
 * per key. For each key it remembers a click lambda and a drag handler, then draws a KeyTile with
 * the formatted value, link state and expansion state. Short rows are padded with spacers. The
 * card gets a graphics layer block built from the page's offset, remembered until that offset
 * changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import common.ApiClient
import java.util.ArrayList
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size

class HorizontalPagerContent(
    val pagerState: PagerState,
    val pages: ArrayList<List<Pair<KeyInfo, Double?>>>,
    val itemsPerPage: Int,
    val owner: MainViewModel,
    val selectedId: ItemBox?,
    val slots: List<*>,
    val onSelect: SnapshotStateMap<*, *>,
    val expandedState: SnapshotStateMap<String, *>,
    val listState: MutableState<*>,
    val itemHeight: Float,
    val linkColors: Portal,
    val showExpanded: Boolean,
) : Function4<PagerScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: PagerScope, pageIndex: Int, composer: Composer, changed: Int) {
        // All group and node calls below go straight to the given composer, so every start must be
        // matched by its end in the same nesting order. The card fills the page cell, is inset 8dp
        // by 6dp and is filled with a vertical two-colour gradient picked by theme. It has a 1dp
        // stroke border at 4dp corners and is padded 8dp at the sides, 20dp on top and 26dp at the
        // bottom.
        val content: @Composable () -> Unit = {
        val pageDelta = (pagerState.j() - pageIndex).toFloat()
        val pageOffset = (pagerState.c.P_3 as MutableFloatState).floatValue + pageDelta
        val modifier = Modifier
        val fillMaxSize = Modifier.fillMaxSize()

        // graphics layer block, remembered per scroll offset of this page
        composer.startReplaceGroup(-1029135009)
        val offsetChanged = composer.changed(pageOffset)
        var layerBlock = composer.rememberedValue()
        val empty = Composer.Empty
        if (offsetChanged || layerBlock === empty) {
            // Rebuilt only when pageOffset differs from the last composition or nothing is
            // remembered yet, so the layer block keeps its identity while the page is still.
            layerBlock = FloatLambda(pageOffset, 13)
            composer.updateRememberedValue(layerBlock)
        }
        @Suppress("UNCHECKED_CAST")
        val layerFunction = layerBlock as Function1<Any?, Unit>
        composer.endReplaceGroup()
        val layered = fillMaxSize.graphicsLayer(layerFunction)
        val padding = 8f
        val padded = layered.padding(padding.dp, 6.dp)
        val gradientColors = arrayOf(
            ThemeColors.pickByTheme(Color(4279704607L), Color(4293191658L)),
            ThemeColors.pickByTheme(Color(4279045906L), Color(4292270815L)),
        )
        val gradient = Brush.verticalGradient(gradientColors.toList())
        val corner = 4f
        val cardModifier = padded.background(gradient, RoundedCornerShape(corner.dp)).border(1.dp, ThemeColors.currentTheme().stroke, RoundedCornerShape(corner.dp)).padding(
            padding.dp, 20.dp, padding.dp, 26.dp
        )

        // outer box
        val topStart = Alignment.TopStart
        val boxPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
        val boxKey = composer.compoundKeyHash
        val boxLocals = composer.currentCompositionLocalMap
        val boxModifier = composer.materialize(cardModifier)
        val constructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            // A layout node is created only when inserting. On recomposition useNode reuses the
            // existing one, and the setters below update it in place.
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != boxKey) {
            // The key hash is rewritten only for a new node or when the remembered value differs
            // from the current compound key hash.
            Updater<ComposeUiNode>(composer).set(boxKey, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<ComposeUiNode>(composer).set(boxModifier, setModifier)

        // column of rows
        val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(40.dp), Alignment.Start, composer, 6)
        val columnKey = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnModifier = composer.materialize(modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            // Creates the column node, which stacks rows with 40dp between them, aligned to the
            // start edge.
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != columnKey) {
            Updater<ComposeUiNode>(composer).set(columnKey, setKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)

        composer.startReplaceGroup(1368596359)
        val keys: List<Pair<KeyInfo, Double?>> = if (pageIndex >= 0 && pageIndex < pages.size) pages[pageIndex] else emptyList()
        val rows = keys.chunked(itemsPerPage)
        for (row in rows) {
            // Rows come from chunked(itemsPerPage), so itemsPerPage must be positive: 7 keys with
            // itemsPerPage 3 give rows of 3, 3 and 1. A pageIndex outside pages gives no rows.
            // Each row fills the width, centres its children and aligns them to the top.
            val rowModifier = modifier.fillMaxWidth(1.0f)
            val rowPolicy = rowMeasurePolicy(Arrangement.Center, Alignment.Top, composer, 6)
            val rowKey = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(rowModifier)
            val rowConstructor = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowConstructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val rowSetKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != rowKey) {
                Updater<ComposeUiNode>(composer).set(rowKey, rowSetKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(rowMaterialized, ComposeUiNode.SetModifier)

            // Cells sit in their own replace group, so a row with fewer cells does not shift the
            // slots of the spacer group that follows.
            composer.startReplaceGroup(1741175164)
            val cellSize = itemHeight
            for ((info, value) in row) {
                // The key is "key:" followed by the id, so id 42 gives key:42. It keys the
                // remembered click and drag handlers and the expandedState lookup.
                val key = "key:" + info.id
                val id = info.id
                val itemModifier = KeyModifiers.keyItem(id, owner)
                // Stays null unless showExpanded is set. In that case it tells whether
                // expandedState holds this key.
                var isExp: Boolean? = null
                // Null when nothing is selected; otherwise the selected item's id, passed with the
                // key to keyClickable.
                val selectedIndex: Int? = selectedId?.id

                composer.startReplaceGroup(1741180186)
                val keyChanged = composer.changed(key)
                var clickAction = composer.rememberedValue()
                if (keyChanged || clickAction === empty) {
                    // Only a change of key rebuilds the click lambda. New onSelect or
                    // expandedState instances under the same key keep the lambda built earlier.
                    clickAction = KeyClickLambda(onSelect, key, expandedState, 2)
                    composer.updateRememberedValue(clickAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = clickAction as () -> Unit
                composer.endReplaceGroup()
                val clickable = Defaults.keyClickable(itemModifier, key, selectedIndex, onClick)

                val boxedId: Int = id
                composer.startReplaceGroup(1741183566)
                // The drag handler is rebuilt when the key, the slots instance, info by equality
                // or the selectedId instance changes. listState, onSelect and expandedState are
                // captured but not compared.
                val dragKeysChanged = composer.changed(key) or composer.changedInstance(slots) or composer.changed(info) or composer.changedInstance(selectedId)
                var dragHandler = composer.rememberedValue()
                if (dragKeysChanged || dragHandler === empty) {
                    dragHandler = KeyDragHandler(expandedState, key, onSelect, slots, info, selectedId, listState, null)
                    composer.updateRememberedValue(dragHandler)
                }
                @Suppress("UNCHECKED_CAST")
                val dragBlock = dragHandler as Function2<Any?, Any?, Any?>
                composer.endReplaceGroup()
                val dragModifier = W0.y_2.b(clickable, boxedId, slots, dragBlock)

                // cell box
                val cellPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
                val cellKey = composer.compoundKeyHash
                val cellLocals = composer.currentCompositionLocalMap
                val cellModifier = composer.materialize(dragModifier)
                val cellConstructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(cellConstructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(cellPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(cellLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val cellSetKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != cellKey) {
                    Updater<ComposeUiNode>(composer).set(cellKey, cellSetKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(cellModifier, ComposeUiNode.SetModifier)
                // Draws a faint backdrop at 5% tint alpha, aligned to the cell's bottom centre and
                // pushed down by 8dp. With itemHeight 60 it is 78dp wide and 48dp tall.
                Box(
                    (with(BoxScopeInstance) { Modifier.align(Alignment.BottomCenter) }).offset(y = padding.dp
                            ).size(
                            (cellSize + 18).dp, (0.8f * cellSize).dp
                        ).background(ThemeColors.currentTheme().tint.copy(alpha = 0.05f), RectangleShape),
                    composer, 0
                )

                val count = info.count
                // formatted is null when the key has no value. isLinking below is true only when a
                // link for this id exists and is active.
                val formatted = if (value != null) MathUtil.format(value.toDouble()) else null
                val link = StampLinkChecker.find(id, linkColors)
                val isLinking = link != null && link.active
                if (showExpanded) {
                    isExp = expandedState.containsKey(key)
                }
                // KeyTile draws the cell content inside the cell box, and endNode then closes that
                // box.
                Defaults.KeyTile(info, count, formatted, isLinking, isExp, cellSize, composer, 0, 0)
                composer.endNode()
            }
            composer.endReplaceGroup()

            // pad a short row with empty space
            composer.startReplaceGroup(1741234600)
            // Pads the row to itemsPerPage children: a last row of 1 with itemsPerPage 3 gets two
            // spacers, each cellSize dp wide.
            val missing = itemsPerPage - row.size
            for (i in 0 until missing) {
                Spacer(modifier.width(cellSize.dp))
            }
            composer.endReplaceGroup()
            // Closes the row node after its cells and spacers.
            composer.endNode()
        }
        ApiClient.endGroups(composer, false, true, true)
        }
        // Runs the content at once in the same composer, with changed flags of 0.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

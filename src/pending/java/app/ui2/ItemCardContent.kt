/*
 * Composable body for one item card. It chains a weighted 62 dp height, a graphics layer, a shadow
 * and a border that both follow progress and selection, pointer input, an a_2.g call and tag
 * semantics into one modifier. It then emits a Box layout node with that modifier and runs the
 * footer inside it. Each lambda built inside a replace group is remembered and rebuilt only when
 * its inputs change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScopeInstance

class ItemCardContent(
    val padding: Float,
    val progress: State<Float>,
    val selected: Boolean,
    val item: ItemBox,
    val style: MutableInteractionSource,
    val title: String,
    val detail: Listener,
    val onClick: Function0<Unit>,
    val tags: List<*>,
    val footer: ComposableLambda,
) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits equal 2 (no changed inputs) and the composer may skip, the whole
        // group is skipped.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val weight = 1.0f
            require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
            // A weight of 1 with fill true, then a fixed 62 dp height; the require and the clamp
            // cannot fail for this constant.
            val weighted = LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true).height(
                62.dp
            )

            composer.startReplaceGroup(904063449)
            // changed(progress) compares the State object, not its value, so the layer block
            // survives changes of the progress value.
            val layerChanged = composer.changed(padding) or composer.changed(progress)
            var layerBlock = composer.rememberedValue()
            if (layerChanged || layerBlock === Composer.Empty) {
                layerBlock = CardLayerTransform(padding, progress)
                composer.updateRememberedValue(layerBlock)
            }
            composer.endReplaceGroup()
            val layered = weighted.graphicsLayer(layerBlock as (GraphicsLayerScope) -> Unit)

            // Reading progress.value here makes the card recompose on change. Progress 0 gives 4
            // dp, 0.5 gives 6 dp and 1 gives 8 dp.
            val elevation = progress.value * 4 + 4
            val shape = RoundedCornerShape(cardCornerRadius)
            // Selection uses the accent color for both shadow colors, and black otherwise.
            val ambientColor = if (selected) ThemeColors.currentTheme().accent else Color.Black
            val spotColor = if (selected) {
                ThemeColors.currentTheme().accent
            } else {
                Color.Black
            }
            val shadowed = layered.shadow(
                elevation = elevation.dp,
                shape = shape,
                ambientColor = ambientColor,
                spotColor = spotColor
            )
            val itemName = item.name
            // Keyed on the item name, so the handler restarts when the name changes.
            val pointerModifier = shadowed.pointerInput(itemName, null, ItemPointerHandler(itemName, null))

            composer.startReplaceGroup(904081672)
            // changedInstance compares by reference, so a new item instance rebuilds the action
            // even with equal contents.
            val clickChanged = composer.changed(detail) or composer.changedInstance(item) or
                composer.changed(selected) or composer.changed(onClick)
            var clickAction = composer.rememberedValue()
            if (clickChanged || clickAction === Composer.Empty) {
                clickAction = ItemClickAction(1, detail, item, onClick, selected)
                composer.updateRememberedValue(clickAction)
            }
            composer.endReplaceGroup()
            // Receives the modifier chain so far, the interaction source, title, button role,
            // remembered action and 228, all passed as they stand.
            val clickable = androidx.compose.foundation.a_2.g(
                pointerModifier,
                style,
                title,
                Role.Button,
                clickAction as Function0<Unit>,
                228
            )

            composer.startReplaceGroup(904095957)
            // The semantics block is rebuilt only for a new tags list instance, not for edits to
            // the same list.
            val tagsChanged = composer.changedInstance(tags)
            var tagSemantics = composer.rememberedValue()
            if (tagsChanged || tagSemantics === Composer.Empty) {
                tagSemantics = ListSemantics(tags, 4)
                composer.updateRememberedValue(tagSemantics)
            }
            composer.endReplaceGroup()
            val described = clickable.semantics(false, tagSemantics as SemanticsPropertyReceiver.() -> Unit)

            // Progress 0 gives a 0 dp, fully transparent border; 0.5 gives 1 dp at half alpha; 1
            // gives 2 dp, opaque.
            val borderWidth = progress.value * 2
            val accent = ThemeColors.currentTheme().accent
            val bordered = described.border(
                borderWidth.dp,
                accent.copy(alpha = progress.value),
                RoundedCornerShape(cardCornerRadius)
            )

            // Box node that hosts the footer content
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(bordered)
            val factory = ComposeUiNode.Constructor
            // A fresh node is created while inserting; otherwise the existing node is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is applied only on insert or when it differs from the remembered one.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            // The footer runs as the node's content, with BoxScopeInstance as receiver, before
            // endNode closes the node.
            footer.invoke(BoxScopeInstance, composer, 6)
            composer.endNode()
        }
    }
}

/*
 * Draws an item tile in a BoxScope: a centred column with 1 dp spacing that holds the title and an
 * optional caption, then a pulse indicator and, for an item that is both expanded and selected, a
 * selection mark. The column carries a graphicsLayer whose block is built from a pulse obtained
 * through PulseEffects.rememberPulse and the enabled flag. The column node is closed before the
 * indicator and the mark are emitted, so those two sit beside the column in the box rather than
 * inside it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance

/**
 * selected and expanded pick the text color; enabled drives the pulse, the layer block and the
 * indicator; sheen reaches only the selection mark; a null caption leaves just the title.
 */
class ItemRowContent3(
    val selected: Boolean,
    val expanded: Boolean,
    val color: Long,
    val title: String,
    val enabled: Boolean,
    val sheen: Boolean,
    val caption: String?
) :
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val boxScope = scopeArg as BoxScope
        val composer = composerArg as Composer
        val flags = (changedArg as Number).toInt()
        var changed = flags
        val unitValue = Unit
        // Scope state is derived only when mask 6 is empty: 4 marks a changed scope, 2 an
        // unchanged one.
        if (flags and 6 == 0) {
            changed = flags or if (composer.changed(boxScope)) 4 else 2
        }
        // The masked value must be exactly 18 to skip. The derived bits add only 2 or 4, so bit
        // 0x10 has to come from the caller, with bit 0 clear.
        if (changed and 0x13 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The title is fitted to boxScope.d() less 8 from a starting size of 14, so a value of
            // 100 fits it to 92.
            val body: @Composable () -> Unit = {
            val isExpanded = expanded
            val isSelected = selected
            // Dimmed when not selected, highlighted when also expanded, otherwise the given color.
            val c = if (!isSelected) ThemeColors.currentTheme().content.copy(alpha = 0.38f)
            else if (isExpanded) ThemeColors.currentTheme().highlight else color
            val f = boxScope.d() - 8
            val scale = (composer.consume(LocalDensity) as Density).q()
            val st = title
            val titleSize = FontFit.fitSize(st, f, 14.0f, scale)
            val isEnabled = enabled
            val pulse = PulseEffects.rememberPulse(0, composer, isEnabled)
            val modifierCompanion = Modifier
            composer.startReplaceGroup(1418194982)
            val layerChanged = composer.changed(pulse) or composer.changed(isEnabled)
            var cached = composer.rememberedValue()
            if (layerChanged || cached == Composer.Empty) {
                // Rebuilt when the pulse or enabled changed, or on first composition; otherwise
                // the same block is handed to graphicsLayer, so the layer setup is not recreated.
                cached = LayerCallbacks(pulse, isEnabled, 5)
                composer.updateRememberedValue(cached)
            }
            val layerBlock = cached as Function1<Any?, Any?>
            composer.endReplaceGroup()
            val layered = modifierCompanion.graphicsLayer(layerBlock)
            val centered = Alignment.CenterHorizontally
            val measurePolicy = columnMeasurePolicy(Arrangement.spacedBy(1.dp), centered, composer, 54)
            val compoundKey = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = composer.materialize(layered)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompoundHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compoundKey) {
                Updater<ComposeUiNode>(composer).set(compoundKey, setCompoundHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            val padded = modifierCompanion.padding(horizontal = 4.dp)
            TextKit.AutoText(
                st,
                titleSize,
                c,
                true,
                padded,
                1,
                null,
                0.5f,
                true,
                composer,
                113470464,
                64
            )
            // This group is opened whether or not a caption exists, and it is closed by the
            // composer.endReplaceGroup() below in both cases.
            composer.startReplaceGroup(-663_893_295)
            val st2 = caption

            if (st2 != null) {
                // The caption is not fitted to the width: it gets a fixed size of 11 and the title
                // color at 0.85 alpha.
                TextKit.AutoText(
                    st2,
                    11,
                    c.copy(alpha = 0.85f),
                    true,
                    null,
                    1,
                    null,
                    0f,
                    false,
                    composer,
                    199728,
                    464
                )
            }
            composer.endReplaceGroup()
            composer.endNode()
            val style = IndicatorStyle.COMPACT
            val tint = c
            PulseEffects.PulseIndicator(pulse, enabled, null, style, null, tint, null, composer, 3072, 84)
            if (isExpanded && isSelected) {
                // Requires both flags, so an expanded item that is not selected is drawn dimmed
                // and gets no mark.
                val markModifier = BoxScopeInstance.b()
                PortalUi.SelectionMark(sheen, markModifier, composer, 0)
            }
            }
            @Suppress("UNCHECKED_CAST")
            (body as (Composer, Int) -> Unit)(composer, 0)
        }
        return unitValue
    }
}

/*
 * Emits, inside a BoxWithConstraints scope, a centred column with 6 dp spacing that holds a title
 * and a subtitle, both drawn in one color through TextKit.AutoText. Each font size comes from
 * FontFit.fitSize, using the scope's maximum width and the density's font scale, and starts from
 * 20 for the title and 11 for the subtitle. The column node is opened, configured and closed
 * within one body, so both texts become its children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.BoxScope

class TitleSubtitleContent(val color: Long, val title: String, val subtitle:
    String) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val boxScope = scopeArg as androidx.compose.foundation.layout.BoxWithConstraintsScope
        val composer = composerArg as Composer
        val flags = (changedArg as Number).toInt()
        var changed = flags
        // If the caller put no scope state under mask 6, it is derived here: 4 when the composer
        // reports the scope as changed, 2 when it is the same.
        if (flags and 6 == 0) {
            changed = flags or if (composer.changed(boxScope)) 4 else 2
        }
        // Skipping needs the masked value to be exactly 18. With incoming flags 0 and an unchanged
        // scope, the value becomes 2, and 2 and 0x13 is 2, so the body runs again.
        if (changed and 0x13 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The subtitle is fitted to the maximum width less 1.2 per character, so a
            // 10-character subtitle gets a width 12 smaller than the one the title gets.
            val content: @Composable () -> Unit = {
            val scale = (composer.consume(LocalDensity) as Density).fontScale
            val width = boxScope.maxWidth.value
            val centered = Alignment.CenterHorizontally
            val spacing = Arrangement.spacedBy(6.dp)
            val modifierCompanion = Modifier
            val measurePolicy = columnMeasurePolicy(spacing, centered, composer, 54)
            val compoundKey = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifierCompanion)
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
                // The hash is set only on insertion, or when it no longer matches the value stored
                // in the slot.
                Updater<ComposeUiNode>(composer).set(compoundKey, setCompoundHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            val st = title
            val titleSize: Float = FontFit.fitSize(st, width, 20.0f, scale)
            val textColor = color
            TextKit.AutoText(st, titleSize, textColor, true, null, 1, null, 0f, false, composer,
                199680, 464)
            val st2 = subtitle
            TextKit.AutoText(
                st2,
                FontFit.fitSize(st2, width - st2.length * 1.2f, 11.0f, scale),
                textColor,
                true,
                null,
                1,
                null,
                1.0f,
                false,
                composer,
                12782592,
                336
            )
            // Closes the node opened by composer.startReusableNode() above, after both texts are emitted.
            composer.endNode()
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        }
        return Unit
    }
}

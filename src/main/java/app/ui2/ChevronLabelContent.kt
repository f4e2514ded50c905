/*
 * Emits a box node at least 44 dp tall that aligns its child to the center start. Inside it, the
 * label followed by " ›" is drawn through TextKit.AutoText with the given line limit, flags and
 * packed color. A draw-behind callback built from the color is remembered across recompositions
 * and attached to the text rather than to the box.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

class ChevronLabelContent(
    val maxLines: Int,
    val flags: Int,
    val color: Long,
    val label: String
) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as Composer
        // The body is skipped only when the low two bits of the changed value are 2 and the
        // composer can skip; 6 also skips, since 6 and 3 is 2, while 0 always re-emits.
        if ((changedArg as Number).toInt() and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifierCompanion = Modifier
            val sized = modifierCompanion.heightIn(44.dp)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
            val compoundKey = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = composer.materialize(sized)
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
            // The compound key hash is written on insertion, or when it differs from the value in
            // the slot, so an unchanged key causes no update.
            if (composer.inserting || composer.rememberedValue() != compoundKey) {
                Updater<ComposeUiNode>(composer).set(compoundKey, setCompoundHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            val st = "$label \u203a"
            composer.startReplaceGroup(1_800_842_847)

            val longColor = color

            val changed = composer.changed(longColor)

            var cached = composer.rememberedValue()

            // The callback is rebuilt only when the color changed or the slot is still empty;
            // otherwise the same callback instance is reused for drawBehind.
            if (changed || cached == Composer.Empty) {
                cached = DrawCallbacks(longColor, 21)
                composer.updateRememberedValue(cached)
            }

            val onDraw = cached as Function1<Any?, Any?>
            composer.endReplaceGroup()

            val drawModifier = modifierCompanion.drawBehind(onDraw)

            TextKit.AutoText(st, maxLines, longColor, false, drawModifier, flags, null, 0f, false, composer,
                0, 456)
            composer.endNode()
        }
        return Unit
    }
}

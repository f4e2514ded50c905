/*
 * Composes one animated-content entry and picks one of three full-size boxes by comparing the
 * entry key with CollectionUtils.last of itemsState. A null last key gets an accent box drawn with
 * DrawModifier kind 3 around content. A non-null last key gets a graphics-layered accent box that
 * holds the item body and ProfileActions.showSuggestionHeader. Any other key gets a
 * graphics-layered box drawn behind with kind 2. Each callback is kept in the composer's
 * remembered slots and rebuilt only when its inputs change, so every branch must open and close
 * its groups and node in the same order on each pass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.foundation.background
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent

/**
 * selected and animatable feed ActionDispatcher7, itemsState feeds ItemStateAction, counter feeds
 * ActionLambda2, and content and itemContent are the composable bodies placed in the boxes.
 */
class AnimatedContentLambda(private val itemsState: MutableState<List<Any?>>, private val animatable: Animatable<*, *>, private val selected: MutableState<Any?>, private val content: ComposableLambda, private val selectionHandler: SelectionHandler, private val itemContent: ComposableLambda, private val counter: MutableIntState) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The first argument is unused; the second is the entry key, which is compared with the last
     * element and captured by every item-keyed callback.
     */
    override fun invoke(
        animatedContentScope: Any?,
        previousRequestId: Any?,
        composer: Any?,
        changed: Any?
    ): Any? {
        val composer = composer as Composer
        val changedFlags = (changed as Number).toInt()
        // Read once, so that all three branches key their DrawModifier callbacks on the same
        // instance.
        val extraProtos = ThemeHelper.values(composer)
        // The comparison uses Kotlin ==, so a key that is equal but not identical to the last
        // element still takes the last-item branches.
        if (previousRequestId == CollectionUtils.last(itemsState.value)) {
            val asi = AlignmentHorizontal.M
            val vmol = RectangleShape
            // A null key here means the last element is itself null; this branch builds no
            // graphics layer and ignores the flag bits.
            if (previousRequestId == null) {
                composer.startReplaceGroup(812808334)
                val emptyModifier = Modifier.fillMaxSize()
                composer.startReplaceGroup(812809615)
                val chanSub = composer.changedInstance(extraProtos)
                var next2 = composer.rememberedValue()
                val emptyKey = ComposerEmpty.a
                // The draw callback is rebuilt only when extraProtos changed or the slot holds
                // ComposerEmpty.a; otherwise the remembered DrawModifier is reused.
                if (chanSub || next2 == emptyKey) {
                    next2 =
                        DrawModifier(extraProtos, 3)
                    composer.updateRememberedValue(next2)
                }
                var empty = next2 as Function1<Any?, Any?>
                composer.endReplaceGroup()
                val composed3 =
                    emptyModifier.drawWithContent(empty).background(ThemeColors.currentTheme().accent, vmol)
                val measurePolicy = BoxLayout2.e(asi, false)
                val nextPlaceable = composer.compoundKeyHash
                val widestChar = composer.currentCompositionLocalMap
                val xPos = BoxLayout.c(composed3, composer)
                val updater = ComposeNodeSetters.b
                // The node is created while inserting and reused otherwise; ComposeUpdater.Y is
                // then applied to the BoxLayout2.e result, the local map and the BoxLayout.c
                // result, and children are emitted only after that and before endNode.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(updater)
                } else {
                    composer.useNode()
                }
                ComposeUpdater.Y(ComposeNodeSetters.f, measurePolicy, composer)
                ComposeUpdater.Y(ComposeNodeSetters.e, widestChar, composer)
                var setOffset = ComposeNodeSetters.g
                // TextBuilder.u runs when inserting, or when the remembered slot no longer equals
                // the current compoundKeyHash.
                if (composer.inserting || composer.rememberedValue() != nextPlaceable) {
                    TextBuilder.u(nextPlaceable, composer, nextPlaceable, setOffset)
                }
                ComposeUpdater.Y(ComposeNodeSetters.d, xPos, composer)
                val boxscopein = 0
                content.invoke(composer, boxscopein)
                composer.endNode()
                composer.endReplaceGroup()
                return Unit
            }
            // This branch handles a non-null key that equals the last element.
            composer.startReplaceGroup(812814767)
            val emptyModifier2 = Modifier.fillMaxSize()
            composer.startReplaceGroup(812815629)
            // changed-flag bits for the item parameter
            val flagBits = changedFlags and 0x70 xor 0x30
            // or does not short-circuit, so composer.changedInstance(animatable) runs on every pass. Example:
            // changedFlags 0 gives flagBits 48, so the item is checked; 0x20 gives 16 but passes
            // the 32 test; 0x10 gives 32 and leaves only the animatable check.
            val spy2 = (flagBits > 32 && composer.changedInstance(previousRequestId) || (changedFlags and 0x30) == 32) or composer.changedInstance(animatable)
            var next2 = composer.rememberedValue()
            val emptyValue = ComposerEmpty.a
            // A new ActionDispatcher7 of kind 1 replaces the remembered one when spy2 holds or the
            // slot holds ComposerEmpty.a.
            if (spy2 || next2 == emptyValue) {
                next2 = ActionDispatcher7(previousRequestId, selected, animatable, 1)
                composer.updateRememberedValue(next2)
            }
            var empty = next2 as Function1<Any?, Any?>
            composer.endReplaceGroup()
            // graphicsLayer runs the remembered callback, so the key, selected and animatable it
            // captured drive the layer.
            val composed4 = emptyModifier2.graphicsLayer(empty)
            composer.startReplaceGroup(812819119)
            val chanSub2 = composer.changedInstance(extraProtos)
            var next3 = composer.rememberedValue()
            if (chanSub2 || next3 == emptyValue) {
                // Kind 4 here, against 3 for a null key and 2 for a non-last key, is the only
                // input besides extraProtos that tells the draw callbacks apart.
                next3 = DrawModifier(extraProtos, 4)
                composer.updateRememberedValue(next3)
            }
            empty = next3 as Function1<Any?, Any?>
            composer.endReplaceGroup()
            val composed5 =
                composed4.drawWithContent(empty).background(ThemeColors.currentTheme().accent, vmol)
            val measurePolicy2 = BoxLayout2.e(asi, false)
            val nextPlaceable2 = composer.compoundKeyHash
            val widestChar2 = composer.currentCompositionLocalMap
            val xPos2 = BoxLayout.c(composed5, composer)
            val slotAlias = ComposeNodeSetters.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(slotAlias)
            } else {
                composer.useNode()
            }
            ComposeUpdater.Y(ComposeNodeSetters.f, measurePolicy2, composer)
            ComposeUpdater.Y(ComposeNodeSetters.e, widestChar2, composer)
            var slot = ComposeNodeSetters.g
            if (composer.inserting || composer.rememberedValue() != nextPlaceable2) {
                TextBuilder.u(nextPlaceable2, composer, nextPlaceable2, slot)
            }
            ComposeUpdater.Y(ComposeNodeSetters.d, xPos2, composer)
            val columnscopein = BoxScopeInstance
            composer.startReplaceGroup(-1293245428)
            val gstSpy3 = composer.changed(itemsState)
            // Same item test as spy2 but keyed on itemsState; composer.changed(itemsState) has already
            // run, so it is called regardless.
            val spy3 = (flagBits > 32 && composer.changedInstance(previousRequestId) || (changedFlags and 0x30) == 32) or gstSpy3
            var next4 = composer.rememberedValue()
            // The ItemStateAction instance is kept, so the same callback goes to both
            // ProfileActions.defaultSaver.a and showSuggestionHeader across passes unless the key
            // or itemsState changed.
            if (spy3 || next4 == emptyValue) {
                next4 = ItemStateAction(itemsState, 0, previousRequestId)
                composer.updateRememberedValue(next4)
            }
            var empty2 = next4 as Function0<Any?>
            composer.endReplaceGroup()
            // The item body wraps itemContent and the key in ContentLambda7 of kind 1, held
            // through ComposableLambda2.b under its own key.
            val lambda = ComposableLambda2.b(568866335, ContentLambda7(itemContent, previousRequestId, 1), composer)
            val jumpFn = ProfileActions.defaultSaver.a(empty2)
            ComposeUpdater.a(jumpFn, lambda, composer, 56)
            val sel = columnscopein.a(asi)
            composer.startReplaceGroup(-1293238934)
            var diffStub2 = composer.rememberedValue()
            // Built only once: no changed check guards this slot, so later recompositions reuse
            // the first ActionLambda2 over counter.
            if (diffStub2 == emptyValue) {
                diffStub2 = ActionLambda2(counter, 10)
                composer.updateRememberedValue(diffStub2)
            }
            val normalized = diffStub2 as Function0<Any?>
            composer.endReplaceGroup()
            // Receives the item callback, the columnscopein.a result for asi, selectionHandler and
            // the counter callback.
            ProfileActions.showSuggestionHeader(
                empty2,
                sel,
                selectionHandler,
                normalized,
                composer,
                3072
            )
            // endNode and then endReplaceGroup close the node and the outer group in reverse order
            // of opening.
            composer.endNode()
            composer.endReplaceGroup()
            return Unit
        }
        // Reached for any key that differs from the last element, including a null key when the
        // last element is non-null.
        composer.startReplaceGroup(812801495)
        val off = Modifier.fillMaxSize()
        composer.startReplaceGroup(812802714)
        val shiftCount = changedFlags and 0x70
        val hstInit = shiftCount xor 0x30
        val hstVst2 = hstInit > 32
        val shiftCount2 = changedFlags and 0x30
        // Unlike spy2, composer.changedInstance(previousRequestId) runs only when hstVst2 is true, while hstSpy
        // below is always evaluated.
        val gstSpy = hstVst2 && composer.changedInstance(previousRequestId) || shiftCount2 == 32
        val hstSpy = composer.changedInstance(animatable)
        var next = composer.rememberedValue()
        val hstWvg = ComposerEmpty.a
        // Rebuilt as ActionDispatcher7 of kind 0 when either the key test or the animatable test
        // holds.
        if (gstSpy or hstSpy || next == hstWvg) {
            next = ActionDispatcher7(previousRequestId, selected, animatable, 0)
            composer.updateRememberedValue(next)
        }
        var modata = next as Function1<Any?, Any?>
        composer.endReplaceGroup()
        val composed = off.graphicsLayer(modata)
        composer.startReplaceGroup(812806392)
        val chanSub = composer.changedInstance(extraProtos)
        next = composer.rememberedValue()
        if (chanSub || next == hstWvg) {
            next = DrawModifier(extraProtos, 2)
            composer.updateRememberedValue(next)
        }
        modata = next as Function1<Any?, Any?>
        composer.endReplaceGroup()
        // drawBehind draws kind 2 beneath what BoxLayout2.a composes, and this branch has no
        // accent background, unlike the other two.
        val asi2 = composed.drawBehind(modata)
        val vmv2 = 0
        BoxLayout2.a(asi2, composer, vmv2)
        composer.endReplaceGroup()
        return Unit
    }
}

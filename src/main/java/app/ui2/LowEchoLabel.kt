/*
 * Renders a full-width box with 6dp of top padding, and inside it one centered text badge. It
 * drives the Composer by hand: it opens a reusable layout node, sets the node's measure policy,
 * composition locals, key hash and modifier, emits BasicText as the child, then closes the node.
 * The badge shows a localized label on the theme's primary color at 70% alpha with a one-dp
 * border. The clearBtnC color tints the text, border and glow, and sz scales the glow radius.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.font.FontWeight

/**
 * Used as the content lambda of an AnimatedVisibility block; the scope and changed arguments are
 * never read.
 */
class LowEchoLabel(val sz: Float, val clearBtnC: Long) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        val modifier = Modifier
        val modifier1 = modifier.fillMaxWidth(1f)
        val modifier2 = modifier1.padding(top = 6.dp) // top padding only
        // Box policy with centered alignment and propagateMinConstraints false, so the badge keeps
        // its own size and sits centered in the full-width box.
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val modifier3 = composer.materialize(modifier2)
        val constructor1 = ComposeUiNode.Constructor
        // startReusableNode must be matched by the endNode at the end; createNode builds the node
        // on first composition, while useNode reuses the existing node on recomposition.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor1)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written on insertion, or when the slot's remembered value differs from
        // the current hash.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            Updater<ComposeUiNode>(composer).set(compositeKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(modifier3, ComposeUiNode.SetModifier)
        // Picks one of two label strings through LocalizedText.localize, with LOW ECHO as the
        // English form.
        val s1 = LocalizedText.localize("\u041c\u0410\u041b\u041e \u042d\u0425\u0410", "LOW ECHO")
        val background = ThemeColors.currentTheme().primary.copy(alpha = 0.7f)
        val shape = RectangleShape
        val backgroundModifier = modifier.background(background, shape)
        // The border uses clearBtnC at half alpha over the same rectangle as the background.
        val borderedModifier = backgroundModifier.border(1.dp, clearBtnC.copy(alpha = 0.5f), shape)
        // Padding of 12dp horizontal and 5dp vertical, applied inside the border so the text
        // stands off its edges.
        val modifier4 = borderedModifier.padding(12.dp, 5.dp)
        // The fixed group key keeps the remembered semantics block in the same slot across
        // recompositions.
        composer.startReplaceGroup(-1510775368)
        var semantics = composer.rememberedValue()
        // The lambda is built only when the slot read returns Composer.Empty, then stored with h0, so
        // later passes reuse the same instance.
        if (semantics == Composer.Empty) {
            semantics = R4.n_2(27)
            composer.updateRememberedValue(semantics)
        }
        @Suppress("UNCHECKED_CAST")
        val semanticsBlock = semantics as (Any?) -> Unit
        composer.endReplaceGroup()
        // mergeDescendants is false, so the block's properties apply to this text node alone.
        val modifier5 = modifier4.semantics(false, semanticsBlock)
        // The shadow has zero offset and a blur of 6 × sz; for example, sz 1.5 gives a blur of 9,
        // so the glow spreads evenly around the glyphs in clearBtnC at 60% alpha.
        val style = l1.G_2.a(
            TextStyles.of(11, true), clearBtnC, FontWeight.ExtraBold, U0.c_2.w(2), null,
            Shadow(clearBtnC.copy(alpha = 0.6f), Offset.Zero, 6f * sz), 0, 16768890
        )
        BasicText(s1, modifier5, style, null, 0, false, 0, 0, composer, 0, 504)
        // Closes the node opened by startReusableNode after the text is emitted, which makes
        // BasicText this node's child.
        composer.endNode()
    }
}

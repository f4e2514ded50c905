/*
 * Draws a label in a BoxScope in one of two layouts chosen by mode. Mode 0 formats a Metric's
 * value and fits it to the box from a starting size of 12. Any other mode treats item as a String
 * and builds a row: the title takes the remaining width with up to two lines and an ellipsis,
 * followed by a " ›" chevron in the theme's secondary text color, and both are given the same
 * alignment line. The chevron width and the title size are each remembered in their own replace
 * group and recomputed only when their keys change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.WithAlignmentLineElement
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow

/** Composable lambda for a box label: mode, color and item. */
class BoxLabelContent(val item: Any?, val color: Long, val mode: Int) :
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val boxScope = scopeArg as BoxScope
        val composer = composerArg as Composer
        val flags = (changedArg as Number).toInt()
        val unitValue = Unit
        var bits = 2
        val content: @Composable () -> Unit = {
        when (mode) {
            // item must be a Metric here; the cast throws for any other type.
            0 -> {
                var changed = flags
                // When the caller left the scope bits (mask 6) unset, they are filled with 4 or 2
                // depending on composer.changed(boxScope).
                if (flags and 6 == 0) {
                    changed = flags or if (composer.changed(boxScope)) 4 else bits
                }
                // Skipping needs the masked value to equal 18. The derived scope bits add only 2
                // or 4, so bit 0x10 must come from the caller, and bit 0 must be clear.
                if (changed and 0x13 == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val s = Formats.formatValue((item as Metric).value)
                    TextKit.AutoText(
                        s,
                        FontFit.fitSize(
                            s,
                            boxScope.d(),
                            12.0f,
                            (composer.consume(LocalDensity) as Density).q()
                        ),
                        color,
                        true,
                        null,
                        1,
                        null,
                        0f,
                        false,
                        composer,
                        199680,
                        464
                    )
                }
            }
            else -> {
                // Every mode other than 0 lands here, including negative values, and item must be
                // a String.
                var changed = flags
                if (flags and 6 == 0) {
                    changed = flags or if (composer.changed(boxScope)) 4 else 2
                }
                if (changed and 0x13 == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val measurer = rememberTextMeasurer(0)
                    val chevronStyle = TextKit.textStyle(12f, false)
                    // This group key is closed by the composer.endReplaceGroup() after the chevron width is
                    // read. Keep the pair together.
                    composer.startReplaceGroup(-1414424657)
                    val styleChanged = composer.changed(measurer) or composer.changed(chevronStyle)
                    var cachedWidth = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (styleChanged || cachedWidth == empty) {
                        // Measured for " ›" in the chevron style. The width kept is the upper 32
                        // bits of the result's c field, stored as an Int so that later reads skip
                        // the measurement.
                        cachedWidth = (l1.E_2.a(measurer, " \u203a", chevronStyle, 0L, 1020).c shr 32).toInt()
                        composer.updateRememberedValue(cachedWidth)
                    }
                    val chevronWidth = (cachedWidth as Number).toInt()
                    composer.endReplaceGroup()
                    val constraints = boxScope.b
                    // The title gets what the chevron leaves: a maximum of 200 with a chevron of
                    // 24 leaves 176. A zero or negative result skips the fit loop.
                    val available = constraints.maxWidth - chevronWidth
                    composer.startReplaceGroup(-1414419887)
                    // The chevron width reaches this cache only through available, so a style
                    // change that leaves the width the same does not refit the title.
                    val fitChanged = composer.changed(item as String) or composer.changed(available) or composer.changed(measurer)
                    var cachedSize = composer.rememberedValue()
                    if (fitChanged || cachedSize == empty) {
                        val bounded = constraints.hasBoundedWidth
                        // 17 is used as-is when the width is unbounded or nothing is left, and it
                        // is also the seed of the candidate sizes.
                        var size = 17.0f
                        if (bounded && available > 0) {
                            val seed: Float = 17.0f
                            val steps = R4.k_2.M(SizeSteps(3), seed)
                            val stepFilter = SizeSteps(4)
                            val filtered = I4.h_2(steps, stepFilter, 2)
                            val sizes = R4.f_2(filtered)
                            // Take the first candidate size for which the measured text no longer reports overflow.
                            var candidate: Any?
                            do {
                                // Running out of candidates leaves candidate null, and the size
                                // then falls back to 13.6 below.
                                if (!sizes.hasNext()) {
                                    candidate = null
                                    break
                                }
                                candidate = sizes.next()
                                val style = TextKit.textStyle((candidate as Number).toFloat(), true)
                                val maxSize = y2.z_2.g(available, 0, 13)
                            } while (l1.E_2.a(measurer, item as String, style, maxSize, 972).d())
                            val found = candidate as Float?
                            size = found ?: 13.6f
                        }
                        // Remembering the size means the candidate loop runs only when the text,
                        // the available width or the measurer changes.
                        cachedSize = size
                        composer.updateRememberedValue(cachedSize)
                    }
                    val fontSize = (cachedSize as Number).toFloat()
                    composer.endReplaceGroup()
                    val modifierCompanion = Modifier
                    // The row places children from the start and aligns them to the top; both
                    // texts below are emitted while this node is open.
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    val compoundKey = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(modifierCompanion)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompoundHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKey) {
                        Updater<ComposeUiNode>(composer).set(compoundKey, setCompoundHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)
                    val weight = 1.0f
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight " + 1.0f + "; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    val weighted: Modifier =
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, false)
                    val alignmentLine = a1.c_2.b
                    // Title and chevron each get WithAlignmentLineElement with the same line, so
                    // the row aligns the two texts on it.
                    val titleModifier = weighted.j(WithAlignmentLineElement(alignmentLine))
                    val titleStyle = l1.G_2.a(
                        TextKit.textStyle(fontSize, true), color, null, 0L, null, null, 0, 16777214
                    )
                    // The title uses the remembered fitted size and the label color, wraps to two
                    // lines, and ends in an ellipsis when it is still too long.
                    BasicText(item as String, titleModifier, titleStyle, overflow = TextOverflow.Ellipsis, maxLines = 2)
                    // The chevron keeps the style from TextKit.textStyle(12f, false) and takes the
                    // theme's secondary text color instead of the label color, on one line.
                    BasicText(
                        " \u203a", WithAlignmentLineElement(alignmentLine),
                        l1.G_2.a(chevronStyle, ThemeColors.currentTheme().textSecondary, null, 0L, null, null, 0, 16777214),
                        maxLines = 1
                    )
                    // Closes the node opened by composer.startReusableNode() for the row.
                    composer.endNode()
                }
            }
        }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
        return unitValue
    }
}

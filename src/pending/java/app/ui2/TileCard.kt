/*
 * Draws one tile row: a full-width strip, tinted and given a remembered background drawing when
 * expanded, holding an inner row of title and rating beside a right-aligned status text. The row
 * is emitted by hand through the Composer, so each startReusableNode pairs with an endNode and
 * node properties are written in a fixed order. The status text shows subtitle when present, else
 * a formatted fraction, and its color follows the same choice.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign

/**
 * Holds the inputs for one row: expanded picks the tint and background drawing, subtitle, when
 * non-null, replaces the text built from fraction, count and preview, and tile supplies the title,
 * its color key and rating.
 */
internal class TileCard(
	private val expanded: Boolean,
	private val accentColor: Long,
	private val subtitle: String?,
	private val fraction: Double,
	private val count: Int,
	private val preview: LinkPreview?,
	private val tile: LinkCandidate
) : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, snapshotId: Int) {
		// Low two flag bits equal to 2 mean nothing changed; only then, and if the composer allows
		// skipping, is the whole group skipped.
		if (snapshotId and 3 == 2 && composer.skipping)
			composer.skipToGroupEnd()
		else {
			// Everything below runs inside this lambda, invoked at once at the bottom with the
			// same composer; the inner row node is closed before the Spacer, so the spacer and
			// status text are children of the outer row only.
			val content: @Composable () -> Unit = {
			val modifier = Modifier
			val backgroundColor = if (expanded) accentColor.copy(alpha = 0.1f) else Color.Transparent
			val surfaceShape = RectangleShape
			val baseModifier = modifier.fillMaxWidth(1.0f).background(backgroundColor, surfaceShape)
			composer.startReplaceGroup(1356721308)
			val mapResult = composer.changed(expanded) or composer.changed(accentColor)
			var zoomDetector = composer.rememberedValue()
			if (mapResult || zoomDetector === Composer.Empty) {
				// Rebuilt only on first composition, when the slot still holds Composer.Empty, or
				// after expanded or accentColor changed; otherwise the stored block is reused.
				zoomDetector = CardBackgroundDraw(0, accentColor, expanded)
				composer.updateRememberedValue(zoomDetector)
			}
			val drawBlock = zoomDetector as Function1<*, *>
			composer.endReplaceGroup()
			val glyphRenderer = baseModifier.drawBehind(drawBlock)
			val spacing = 6f
			val fontSpec = glyphRenderer.padding(8.dp, spacing.dp, 4.dp, spacing.dp)
			val textLabels = D.h_2.e(fontSpec, if (subtitle == null) 1.0f else 0.75f)
			val layoutFactory = Alignment.CenterVertically
			val columnLayout = rowMeasurePolicy(Arrangement.Start, layoutFactory, composer, 48)
			val columnHash: Int = composer.compoundKeyHash
			val cardCoords = composer.currentCompositionLocalMap
			val mergedText = composer.materialize(textLabels)
			val nodeFactory = ComposeUiNode.Constructor
			composer.startReusableNode()
			if (composer.inserting) composer.createNode(nodeFactory)
			else composer.useNode()
			val writerContext = ComposeUiNode.SetMeasurePolicy
			Updater<ComposeUiNode>(composer).set(columnLayout, writerContext)
			val panelState = ComposeUiNode.SetResolvedCompositionLocals
			Updater<ComposeUiNode>(composer).set(cardCoords, panelState)
			val mapStateFactory = ComposeUiNode.SetCompositeKeyHash
			if (composer.inserting || composer.rememberedValue() != columnHash)
				Updater<ComposeUiNode>(composer).set(columnHash, mapStateFactory)
			val touchFactory = ComposeUiNode.SetModifier
			Updater<ComposeUiNode>(composer).set(mergedText, touchFactory)
			val rowScope = RowScopeInstance
			val maxHeight = rowScope.a(1.0f, true)
			val chipFactory = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), layoutFactory, composer, 54)
			val iconFactory: Int = composer.compoundKeyHash
			val filterMenuExpanded = composer.currentCompositionLocalMap
			val wh0 = composer.materialize(maxHeight)
			composer.startReusableNode()
			if (composer.inserting)
				composer.createNode(nodeFactory)
			else
				composer.useNode()
			Updater<ComposeUiNode>(composer).set(chipFactory, writerContext)
			Updater<ComposeUiNode>(composer).set(filterMenuExpanded, panelState)
			if (composer.inserting || composer.rememberedValue() != iconFactory) Updater<ComposeUiNode>(composer).set(iconFactory, mapStateFactory)
			Updater<ComposeUiNode>(composer).set(wh0, touchFactory)
			Theme.styledText(tile.title, 12, Theme.accentColor(tile.colorKey), true, rowScope.a(1.0f, false), 1, null, 0f, false, composer, 199728, 448)
			Theme.styledText("\u2731" + tile.rating, 12, ThemeColors.currentTheme().textSecondary, false, null, 1, null, 0f, false, composer, 196656, 472)
			composer.endNode()
			Spacer(modifier.width(spacing.dp))
			val countedText: String = subtitle ?: Strings.formatFraction(fraction, if (count > 0) preview?.time else null)
			val render: Long = when {
				// Without a subtitle the text is the computed fraction, shown in accentColor; with
				// one, the theme decides: a fixed color in dark theme, else the theme accent. The
				// fraction text gets preview's time only when count is positive, so count 0
				// formats the fraction alone.
				subtitle == null -> accentColor
				ThemeState.isDarkTheme() -> Color(4287253248L).value.toLong()
				else -> ThemeColors.currentTheme().accent.value.toLong()
			}
			Theme.styledText(countedText, 12, render, true, modifier.widthIn(max = 170.dp), 2, TextAlign.End, 0f, false, composer, 224304, 384)
			composer.endNode()
			}
			// The composable lambda is called through its two-argument form, passing 0 as its
			// change flags.
			@Suppress("UNCHECKED_CAST")
			(content as (Composer, Int) -> Unit)(composer, 0)
		}
	}
}

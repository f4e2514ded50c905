package app.ui2

import kotlin.jvm.functions.Function2

internal class TileCard(
	private val expanded: Boolean,
	private val accentColor: Long,
	private val subtitle: String?,
	private val fraction: Double,
	private val count: Int,
	private val preview: LinkPreview?,
	private val tile: LinkCandidate
) : Function2<s0.o_2, Int, Unit> {
	override fun invoke(composer: s0.o_2, snapshotId: Int) {
		// Only the unchanged pattern (bits 0–1 equal 2) may skip, and only together with D().
		if (snapshotId and 3 == 2 && composer.D())
			composer.R()
		else {
			val modifier = E0.l_2.a
			// When expanded, the background is a tint built from accentColor with 0.1f. Otherwise
			// it is a fixed color.
			val backgroundColor = if (expanded) L0.x.c(0.1f, accentColor) else L0.x.g
			val surfaceShape = L0.s_2.a_3
			val baseModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), backgroundColor, surfaceShape)
			composer.X(1356721308)
			val mapResult = composer.h(expanded) or composer.f(accentColor)
			var zoomDetector = composer.M()
			// The draw block captures only accentColor and expanded, so exactly those two change
			// flags decide a rebuild.
			if (mapResult || zoomDetector === s0.l_2.a) {
				zoomDetector = CardBackgroundDraw(0, accentColor, expanded)
				composer.h0(zoomDetector)
			}
			val drawBlock = zoomDetector as Function1<*, *>
			composer.q(false)
			val glyphRenderer = androidx.compose.ui.draw.a_2.a(baseModifier, drawBlock)
			// Used for the vertical padding, the row gap and the spacer, which keeps all three
			// equal.
			val spacing = 6f
			val fontSpec = androidx.compose.foundation.layout.a_2.l(glyphRenderer, 8f, spacing, 4f, spacing)
			// A subtitle lowers the factor from 1.0f to 0.75f.
			val textLabels = D.h_2.e(fontSpec, if (subtitle == null) 1.0f else 0.75f)
			val layoutFactory = E0.b_2.W
			val columnLayout = c0.g0_2.b(c0.j_2.a, layoutFactory, composer, 48)
			val columnHash: Int = composer.P
			val cardCoords = composer.n()
			val mergedText = E0.a_2.c(textLabels, composer)
			val nodeFactory = c1.j_2.b
			composer.b0()
			if (composer.O) composer.m(nodeFactory)
			else composer.k0()
			val writerContext = c1.j_2.f
			s0.d_2.Y(writerContext, columnLayout, composer)
			val panelState = c1.j_2.e
			s0.d_2.Y(panelState, cardCoords, composer)
			val mapStateFactory = c1.j_2.g
			if (composer.O || composer.M() != columnHash)
				B.d_2.u(columnHash, composer, columnHash, mapStateFactory)
			val touchFactory = c1.j_2.d
			s0.d_2.Y(touchFactory, mergedText, composer)
			val rowScope = c0.k0_2.a
			val maxHeight = rowScope.a(1.0f, true)
			val chipFactory = c0.g0_2.b(c0.j_2.g(spacing), layoutFactory, composer, 54)
			val iconFactory: Int = composer.P
			val filterMenuExpanded = composer.n()
			val wh0 = E0.a_2.c(maxHeight, composer)
			composer.b0()
			if (composer.O)
				composer.m(nodeFactory)
			else
				composer.k0()
			s0.d_2.Y(writerContext, chipFactory, composer)
			s0.d_2.Y(panelState, filterMenuExpanded, composer)
			if (composer.O || composer.M() != iconFactory) B.d_2.u(iconFactory, composer, iconFactory, mapStateFactory)
			s0.d_2.Y(touchFactory, wh0, composer)
			Text.label(tile.title, 12, Text.colorFor(tile.colorKey), true, rowScope.a(1.0f, false), 1, null, 0f, false, composer, 199728, 448)
			Text.label("\u2731" + tile.rating, 12, Theme.current().muted, false, null, 1, null, 0f, false, composer, 196656, 472)
			// Closes the title row opened by the second b0(). The final q(true) closes the column.
			composer.q(true)
			c0.c_2.b(androidx.compose.foundation.layout.d_2.m(modifier, spacing), composer)
			// A subtitle replaces the formatted fraction. The preview time is used only when count
			// > 0, and is null when preview is null.
			val countedText: String = subtitle ?: Strings.formatFraction(fraction, if (count > 0) preview?.time else null)
			// Without a subtitle the text takes the card's accentColor. With one, the color
			// depends on darkMode.
			val render: Long = when {
				subtitle == null -> accentColor
				Text.darkMode -> L0.s_2.d(4287253248L)
				else -> Text.palette().accent
			}
			Text.label(countedText, 12, render, true, androidx.compose.foundation.layout.d_2.o(modifier, 0f, 170f, 1), 2, w1.g_2(6), 0f, false, composer, 224304, 384)
			composer.q(true)
		}
	}
}

package app.ui2

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.WithAlignmentLineElement

/** Composable lambda for a box label: mode, color and item. */
class BoxLabelContent(val item: Any?, val color: Long, val mode: Int) :
    K4.f_2 {
    /**
     * Mode 0 draws item as a formatted Metric value. Any other mode draws item as a String title
     * followed by a chevron.
     */
    override fun a(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val boxScope = scopeArg as androidx.compose.foundation.layout.c_2
        val composer = composerArg as s0.o_2
        val flags = (changedArg as Number).toInt()
        val unitValue = x4.n_2.a
        // Used only as the fallback value in the flag merge of mode 0.
        var bits = 2
        when (mode) {
            0 -> {
                var changed = flags
                // When the caller left the scope bits (mask 6) unset, they are filled with 4 or 2
                // depending on composer.g(boxScope).
                if (flags and 6 == 0) {
                    changed = flags or if (composer.g(boxScope)) 4 else bits
                }
                if (changed and 0x13 == 18 && composer.D()) {
                    composer.R()
                } else {
                    // In mode 0, item must be a Metric; any other type throws ClassCastException.
                    val s = Formats.formatValue((item as Metric).value)
                    TextKit.AutoText(
                        s,
                        FontFit.fitSize(
                            s,
                            boxScope.d(),
                            12.0f,
                            (composer.l(d1.n0_2.f) as x1.b_2).q()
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
                var changed = flags
                if (flags and 6 == 0) {
                    changed = flags or if (composer.g(boxScope)) 4 else 2
                }
                if (changed and 0x13 == 18 && composer.D()) {
                    composer.R()
                } else {
                    val measurer = D.h_2.N(composer)
                    val chevronStyle = TextKit.textStyle(12f, false)
                    // This group key is closed by the composer.q(false) after the chevron width is
                    // read. Keep the pair together.
                    composer.X(-1414424657)
                    val styleChanged = composer.g(measurer) or composer.g(chevronStyle)
                    var cachedWidth = composer.M()
                    val empty = s0.l_2.a
                    // The chevron width is measured again only when the measurer or style differ,
                    // or nothing is cached yet.
                    if (styleChanged || cachedWidth == empty) {
                        // The width sits in the upper 32 bits of c. For example, c = (26L shl 32)
                        // or 16 gives 26.
                        cachedWidth = (l1.E_2.a(measurer, " \u203a", chevronStyle, 0L, 1020).c shr 32).toInt()
                        composer.h0(cachedWidth)
                    }
                    val chevronWidth = (cachedWidth as Number).toInt()
                    composer.q(false)
                    val constraints = boxScope.b
                    // This is the room left for the title after the chevron. It can be zero or
                    // negative, and then the fit loop below is skipped.
                    val available = x1.a_2.h(constraints) - chevronWidth
                    composer.X(-1414419887)
                    val fitChanged = composer.g(item as String) or composer.e(available) or composer.g(measurer)
                    var cachedSize = composer.M()
                    // The size is refitted only when the title, the available width or the
                    // measurer change, or no size is cached.
                    if (fitChanged || cachedSize == empty) {
                        val bounded = x1.a_2.d(constraints)
                        var size = 17.0f
                        // With unbounded constraints or no positive width, the title keeps size
                        // 17.
                        if (bounded && available > 0) {
                            val seed: Float = 17.0f
                            // Candidates start from seed 17 through SizeSteps(3) and are filtered
                            // by SizeSteps(4), then tried in iteration order.
                            val steps = R4.k_2.M(SizeSteps(3), seed)
                            val stepFilter = SizeSteps(4)
                            val filtered = I4.h_2(steps, stepFilter, 2)
                            val sizes = R4.f_2(filtered)
                            // Take the first candidate size for which the measured text no longer reports overflow.
                            var candidate: Any?
                            do {
                                if (!sizes.hasNext()) {
                                    candidate = null
                                    break
                                }
                                candidate = sizes.next()
                                val style = TextKit.textStyle((candidate as Number).toFloat(), true)
                                val maxSize = y2.z_2.g(available, 0, 13)
                            } while (l1.E_2.a(measurer, item as String, style, maxSize, 972).d())
                            // If every candidate overflows, the iterator runs out and the size
                            // falls back to 13.6.
                            val found = candidate as Float?
                            size = found ?: 13.6f
                        }
                        cachedSize = size
                        composer.h0(cachedSize)
                    }
                    // The cached value is read back on every pass, so skipped refits still use the
                    // last fitted size.
                    val fontSize = (cachedSize as Number).toFloat()
                    composer.q(false)
                    val modifierCompanion = E0.l_2.a
                    val rowPolicy = c0.g0_2.b(c0.j_2.a, E0.b_2.V, composer, 0)
                    val compoundKey = composer.P
                    val locals = composer.n()
                    val rowModifier = E0.a_2.c(modifierCompanion, composer)
                    val nodeFactory = c1.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, rowPolicy, composer)
                    s0.d_2.Y(c1.j_2.e, locals, composer)
                    val setCompoundHash = c1.j_2.g
                    if (composer.O || composer.M() != compoundKey) {
                        B.d_2.u(compoundKey, composer, compoundKey, setCompoundHash)
                    }
                    s0.d_2.Y(c1.j_2.d, rowModifier, composer)
                    val weight = 1.0f
                    if (!(1.0f > 0.0)) {
                        val message = androidx.fragment.app.B0_2.i(
                            "invalid weight ", 1.0f,
                            "; must be greater than zero"
                        )
                        throw IllegalArgumentException(message.toString())
                    }
                    val weighted: E0.o_2 =
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, false)
                    val alignmentLine = a1.c_2.b
                    // The title and the chevron use the same alignment line, so they line up with
                    // each other in the row.
                    val titleModifier = weighted.j(WithAlignmentLineElement(alignmentLine))
                    val titleStyle = l1.G_2.a(
                        TextKit.textStyle(fontSize, true), color, null, 0L, null, null, 0, 16777214
                    )
                    j0.a0_2.b(item as String, titleModifier, titleStyle, null, 2, false, 2, 0, composer, 1597440, 424)
                    j0.a0_2.b(
                        " \u203a", WithAlignmentLineElement(alignmentLine),
                        l1.G_2.a(chevronStyle, Palette.current().muted, null, 0L, null, null, 0, 16777214),
                        null, 0, false, 1, 0, composer,
                        1572870, 440
                    )
                    // Closes the node opened by composer.b0() for the row.
                    composer.q(true)
                }
            }
        }
        return unitValue
    }
}

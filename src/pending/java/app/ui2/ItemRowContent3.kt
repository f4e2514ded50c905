package app.ui2

class ItemRowContent3(
    val selected: Boolean,
    val expanded: Boolean,
    val color: Long,
    val title: String,
    val enabled: Boolean,
    val sheen: Boolean,
    val caption: String?
) :
    K4.f_2 {
    /**
     * Draws the title, an optional caption, a pulse indicator and, when both expanded and
     * selected, a selection mark.
     */
    override fun a(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val boxScope = scopeArg as androidx.compose.foundation.layout.c_2
        val composer = composerArg as s0.o_2
        val flags = (changedArg as Number).toInt()
        var changed = flags
        val unitValue = x4.n_2.a
        if (flags and 6 == 0) {
            changed = flags or if (composer.g(boxScope)) 4 else 2
        }
        if (changed and 0x13 == 18 && composer.D()) {
            composer.R()
        } else {
            val isExpanded = expanded
            val isSelected = selected
            // Dimmed when not selected, highlighted when also expanded, otherwise the given color.
            val c = if (!isSelected) L0.x.c(0.38f, Palette.current().content)
            else if (isExpanded) Palette.current().highlight else color
            // The fit width is the box width minus 8. For example, a 120-wide box gives 112.
            val f = boxScope.d() - 8
            val scale = (composer.l(d1.n0_2.f) as x1.b_2).q()
            val st = title
            val titleSize = FontFit.fitSize(st, f, 14.0f, scale)
            val isEnabled = enabled
            // The pulse is keyed to enabled, and both the layer callback and the indicator read
            // it.
            val pulse = PulseEffects.rememberPulse(0, composer, isEnabled)
            val modifierCompanion = E0.l_2.a
            composer.X(1418194982)
            // The layer callback is rebuilt only when the pulse or enabled change, or nothing is
            // cached.
            val layerChanged = composer.g(pulse) or composer.h(isEnabled)
            var cached = composer.M()
            if (layerChanged || cached == s0.l_2.a) {
                cached = LayerCallbacks(pulse, isEnabled, 5)
                composer.h0(cached)
            }
            val layerBlock = cached as K4.c_2
            composer.q(false)
            val layered = androidx.compose.ui.graphics.a_2.a(modifierCompanion, layerBlock)
            val centered = E0.b_2.Z
            val measurePolicy = c0.u_2.a(c0.j_2.g(1f), centered, composer, 54)
            val compoundKey = composer.P
            val locals = composer.n()
            val materialized = E0.a_2.c(layered, composer)
            val nodeFactory = c1.j_2.b
            composer.b0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.k0()
            }
            s0.d_2.Y(c1.j_2.f, measurePolicy, composer)
            s0.d_2.Y(c1.j_2.e, locals, composer)
            val setCompoundHash = c1.j_2.g
            if (composer.O || composer.M() != compoundKey) {
                B.d_2.u(compoundKey, composer, compoundKey, setCompoundHash)
            }
            s0.d_2.Y(c1.j_2.d, materialized, composer)
            val padded = androidx.compose.foundation.layout.a_2.k(modifierCompanion, 4f, 0.0f, 2)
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
            // composer.q(false) below in both cases.
            composer.X(-663_893_295)
            val st2 = caption

            // A null caption draws nothing. Otherwise it uses size 11 and the title color at 0.85
            // alpha.
            if (st2 != null) {
                TextKit.AutoText(
                    st2,
                    11,
                    L0.x.c(0.85f, c),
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
            composer.q(false)
            // Closes the inner layout node. The indicator and the mark that follow are emitted
            // after it, directly in the box scope.
            composer.q(true)
            val style = IndicatorStyle.COMPACT
            // The tint comes from the same color as the title, so dimming and highlight carry over
            // to the indicator.
            val tint = L0.x(c)
            PulseEffects.PulseIndicator(pulse, enabled, null, style, null, tint, null, composer, 3072, 84)
            // The mark needs both flags. A selected row that is not expanded shows no mark.
            if (isExpanded && isSelected) {
                val markModifier = androidx.compose.foundation.layout.b_2.a.b()
                PortalUi.SelectionMark(sheen, markModifier, composer, 0)
            }
        }
        return unitValue
    }
}

package app.ui2

class TitleSubtitleContent(val color: Long, val title: String, val subtitle:
    String) : K4.f_2 {
    /**
     * Places the title and the subtitle with 6 spacing. Each one is fitted to the box width at the
     * current scale.
     */
    override fun a(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val boxScope = scopeArg as androidx.compose.foundation.layout.c_2
        val composer = composerArg as s0.o_2
        val flags = (changedArg as Number).toInt()
        var changed = flags
        if (flags and 6 == 0) {
            changed = flags or if (composer.g(boxScope)) 4 else 2
        }
        if (changed and 0x13 == 18 && composer.D()) {
            composer.R()
        } else {
            // This scale feeds both fitSize calls, so both lines resize together when it changes.
            val scale = (composer.l(d1.n0_2.f) as x1.b_2).q()
            val width = boxScope.d()
            val centered = E0.b_2.Z
            val spacing = c0.j_2.g(6f)
            val modifierCompanion = E0.l_2.a
            val measurePolicy = c0.u_2.a(spacing, centered, composer, 54)
            val compoundKey = composer.P
            val locals = composer.n()
            val materialized = E0.a_2.c(modifierCompanion, composer)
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
            val st = title
            // The title starts from size 20 and shrinks to fit the full box width.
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
            // Closes the node opened by composer.b0() above, after both texts are emitted.
            composer.q(true)
        }
        return x4.n_2.a
    }
}

package app.ui2

class ChevronLabelContent(
    val maxLines: Int,
    val flags: Int,
    val color: Long,
    val label: String
) :
    K4.e_2 {
    /**
     * Draws the label with a trailing chevron inside a box sized with 44, using a draw callback
     * built from color.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as s0.o_2
        if ((changedArg as Number).toInt() and 3 == 2 && composer.D()) {
            composer.R()
        } else {
            val modifierCompanion = E0.l_2.a
            val sized = androidx.compose.foundation.layout.d_2.g(modifierCompanion, 44f, 0.0f, 2)
            val measurePolicy = c0.p_2.e(E0.b_2.P, false)
            val compoundKey = composer.P
            val locals = composer.n()
            val materialized = E0.a_2.c(sized, composer)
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
            // The chevron is appended after a space, so it always follows the label text.
            val st = "$label \u203a"
            composer.X(1_800_842_847)

            val longColor = color

            // The draw callback is rebuilt only when the color changes or nothing is cached;
            // otherwise the stored instance is reused.
            val changed = composer.f(longColor)

            var cached = composer.M()

            if (changed || cached == s0.l_2.a) {
                cached = DrawCallbacks(longColor, 21)
                composer.h0(cached)
            }

            val onDraw = cached as K4.c_2
            // Closes the group keyed just above. It must follow the cache write.
            composer.q(false)

            val drawModifier = androidx.compose.ui.draw.a_2.a(modifierCompanion, onDraw)

            TextKit.AutoText(st, maxLines, longColor, false, drawModifier, flags, null, 0f, false, composer,
                0, 456)
            composer.q(true)
        }
        return x4.n_2.a
    }
}

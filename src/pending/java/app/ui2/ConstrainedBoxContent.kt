package app.ui2

// Splits the available width into [count] equal cells separated by [spacing] and lays
// [content] out in a full-width column, handing it the width of one cell.
class ConstrainedBoxContent(
    private val spacing: Float,
    private val count: Int,
    private val content: A0.c_2,
) : Function3<androidx.compose.foundation.layout.c_2, s0.o_2, Int, Unit> {
    override fun invoke(scope: androidx.compose.foundation.layout.c_2, composer: s0.o_2, flags: Int) {
        val changed = if ((flags and 6) == 0) flags or (if (composer.g(scope)) 4 else 2) else flags
        if ((changed and 0x13) == 18 && composer.D()) {
            composer.R()
        } else {
            val gap = spacing
            // Each cell gets the available width minus the count-1 gaps, divided by count. For
            // example, 300 wide with 3 cells and a gap of 10 gives (300 - 20) / 3 = 93.33. maxOf
            // keeps a count of 0 from dividing by zero.
            val span = (scope.d() - (count - 1) * gap) / maxOf(1, count)
            val modifier = androidx.compose.foundation.layout.a_2.e(
                androidx.compose.foundation.layout.d_2.c(E0.l_2.a, 1f))
            // The same gap is used here and in the span arithmetic, so the cells add up to the
            // full width.
            val measurePolicy = c0.g0_2.b(c0.j_2.g(gap), E0.b_2.V, composer, 0)
            val keyHash = composer.P
            val localMap = composer.n()
            val materialized = E0.a_2.c(modifier, composer)
            val factory = c1.j_2.b
            composer.b0()
            if (composer.O) {
                composer.m(factory)
            } else {
                composer.k0()
            }
            s0.d_2.Y(c1.j_2.f, measurePolicy, composer)
            s0.d_2.Y(c1.j_2.e, localMap, composer)
            val setKeyHash = c1.j_2.g
            if (composer.O || composer.M() != keyHash) {
                B.d_2.u(keyHash, composer, keyHash, setKeyHash)
            }
            s0.d_2.Y(c1.j_2.d, materialized, composer)
            // content gets the width of one cell, not the full width.
            content.b(c0.k0_2.a, x1.e_2(span), composer, 6)
            composer.q(true)
        }
    }
}

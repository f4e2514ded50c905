package app.ui2

class LowEchoLabel(val sz: Float, val clearBtnC: Long) : (V.z_2, s0.o_2, Int) -> Unit {
    override fun invoke(scope: V.z_2, composer: s0.o_2, changed: Int) {
        val modifier = E0.l_2.a
        val modifier1 = androidx.compose.foundation.layout.d_2.c(modifier, 1f)
        val modifier2 = androidx.compose.foundation.layout.a_2.m(modifier1, 0f, 6f, 0f, 0f, 13) // top padding only
        val measurePolicy = c0.p_2.e(E0.b_2.Q, false)
        val compositeKeyHash = composer.P
        val localMap = composer.n()
        val modifier3 = E0.a_2.c(modifier2, composer)
        val constructor1 = c1.j_2.b
        composer.b0()
        if (composer.O) {
            composer.m(constructor1)
        } else {
            composer.k0()
        }
        s0.d_2.Y(c1.j_2.f, measurePolicy, composer)
        s0.d_2.Y(c1.j_2.e, localMap, composer)
        val setCompositeKeyHash = c1.j_2.g
        if (composer.O || composer.M() != compositeKeyHash) {
            B.d_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        s0.d_2.Y(c1.j_2.d, modifier3, composer)
        val s1 = Localizer.text("\u041c\u0410\u041b\u041e \u042d\u0425\u0410", "LOW ECHO")
        val background = L0.x.c(0.7f, ThemeColors.current().primary)
        val shape = L0.s_2.a_3
        // Built from the bare modifier, not modifier2, so the padding above does not carry into
        // this chain.
        val backgroundModifier = androidx.compose.foundation.a_2.b(modifier, background, shape)
        val borderedModifier = q3.a_2.j(backgroundModifier, 1f, L0.x.c(0.5f, clearBtnC), shape)
        val modifier4 = androidx.compose.foundation.layout.a_2.j(borderedModifier, 12f, 5f)
        composer.X(-1510775368)
        var semantics = composer.M()
        // The lambda is built only when the slot read returns s0.l_2.a, then stored with h0, so
        // later passes reuse the same instance.
        if (semantics == s0.l_2.a) {
            semantics = R4.n_2(27)
            composer.h0(semantics)
        }
        @Suppress("UNCHECKED_CAST")
        val semanticsBlock = semantics as (Any?) -> Unit
        composer.q(false)
        val modifier5 = j1.m_2.b(modifier4, false, semanticsBlock)
        // The 6f * sz argument scales with sz: sz = 1.5 gives 9f.
        val style = l1.G_2.a(
            TextStyles.of(11, true), clearBtnC, q1.t_2.U, U0.c_2.w(2), null,
            L0.U_2(6f * sz, L0.x.c(0.6f, clearBtnC), 0L), 0, 16768890
        )
        j0.a0_2.b(s1, modifier5, style, null, 0, false, 0, 0, composer, 0, 504)
        composer.q(true)
    }
}

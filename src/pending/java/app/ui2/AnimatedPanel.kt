package app.ui2

class AnimatedPanel(
    val visible: s0.U_2,
    val offset: Float,
    val chosen: s0.U_2,
    val item: GameViewModel,
    val enabled: Boolean,
    val pressed: s0.U_2,
    val focused: s0.U_2,
    val anchor: s0.Z_2
) :
    K4.f_2 {
    override fun a(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val scope = scopeArg as V.z_2
        val composer = composerArg as s0.o_2
        (changedArg as Number).toInt()
        val value =
            visible
                .getValue() as x4.g_2?
        val done = x4.n_2.a
        // Nothing is drawn while visible holds null.
        if (value == null) {
            return done
        }
        // value.M must be numeric and value.N must be a PortalMod. Other types throw
        // ClassCastException.
        val intValue1 = (value.M as Number).toInt()
        val mod =
            value.N as PortalMod
        val viewModel = item
        val s =
            PortalUi.describePortal(
                viewModel,
                enabled,
                mod
            )
        composer.X(-332_143_967)
        val f = offset
        val d = composer.d(f)
        var o3 = composer.M()
        val empty = s0.l_2.a
        // PanelCallbacks is rebuilt only when offset changes. pressed and focused are captured at
        // creation.
        if (d || o3 == empty) {
            o3 =
                PanelCallbacks(
                    f,
                    pressed,
                    focused,
                    0
                )
            composer.h0(o3)
        }
        val onPlaced = o3 as K4.a_2
        var i = 0
        composer.q(false)
        val o1 =
            androidx.compose.foundation.layout.d_2.c(
                androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.ui.layout.a_2.a(E0.l_2.a, T4.g_2(2, onPlaced)),
                    16f,
                    0.0f,
                    2
                ),
                1.0f
            )
        composer.X(-332_140_438)
        val u = chosen
        val g = composer.g(u)
        var o4 = composer.M()
        var owner: Owner? = null
        // The pointer handler is rebuilt only when chosen changes. A new anchor alone does not
        // replace it.
        if (g || o4 == empty) {
            o4 =
                PanelPointerInput(
                    anchor,
                    u,
                    null
                )
            composer.h0(o4)
        }
        val pointerBlock = o4 as K4.e_2
        composer.q(false)
        val o3b = W0.y_2.a(o1, done, pointerBlock)
        val f1 = mod.owner
        // Rounds are shown only for an owner that is not flagged hidden, bot or tape, has an id,
        // and is not the current player. Otherwise the count stays 0.
        if (f1 != null) {
            val b = true

            // Flags are compared with true, so a flag that is not true lets the owner through.
            if (f1.hidden != b && f1.bot != b && f1.tape != b) {
                val a2 = f1.id

                if (a2 != null) {
                    val yo = viewModel.currentPlayer()

                    // When there is no current player, any owner with an id qualifies.
                    if (a2 != yo?.id) {
                        owner = f1
                    }
                }
            }

            if (owner != null) {
                i = owner.rounds
            }
        }
        PortalUi.PortalCard(
            mod,
            s,
            intValue1,
            o3b,
            i,
            composer,
            0
        )
        return done
    }
}

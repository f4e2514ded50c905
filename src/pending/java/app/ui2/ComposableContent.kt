package app.ui2

/** Composable lambdas merged into one class; [index] selects which body runs. */
class ComposableContent(val index: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Each index casts first, second and third to fixed types, so an argument of the wrong type
     * fails at the cast. Indexes 0 to 8 return Unit. Any other index takes the last branch, which
     * returns a modifier instead.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Base modifier that cases 5, 7 and 8 extend with padding or a size.
        var mod = E0.l_2.a
        val unitResult = kotlin.Unit
        when (index) {
            0 -> {
                val account = first as Account
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                // D() is consulted only when the 0x11 mask equals 16, meaning bit 4 is set and bit
                // 0 is clear. If D() is also true, R() runs in place of anything else.
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                }
                return unitResult
            }
            1 -> {
                val showRefresh = first as Boolean
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                // When bits 1 and 2 of changed are both clear, h(showRefresh) fills them: 4 when
                // true, 2 when false. For example, changed=16 with h false gives flags=18, so the
                // check below goes on to D(). With h true, flags=20, and 20 and 0x13 is 16, so the
                // body always runs.
                val flags = if ((changed and 6) != 0) changed else (changed or (if (composer.h(showRefresh)) 4 else 2))
                // The 0x13 mask equals 18 only with bits 1 and 4 set and bit 0 clear.
                if ((flags and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    if (showRefresh) {
                        composer.X(-2068485161)
                        val accent = ThemeColors.currentTheme().accent
                        ActionHelper.drawLoading(null, null, null, L0.x(accent), composer, 0, 7)
                    } else {
                        composer.X(-2068483865)
                        Theme.icon(H2.f_2.w(), ThemeColors.currentTheme().iconTint, 14, null, null, composer, 0x180, 24)
                    }
                    // Reached from both branches, so each X call above is followed by exactly one
                    // q(false).
                    composer.q(false)
                }
                return unitResult
            }
            2 -> {
                val scope = first as androidx.compose.foundation.layout.c_2
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                // Same flag fill as above, with g(scope) deciding between 4 and 2.
                val flags = if ((changed and 6) != 0) changed else (changed or (if (composer.g(scope)) 4 else 2))
                if ((flags and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    val fillWidth = scope.d()
                    val widthDp = x1.e_2(fillWidth)
                    val maxHeight = scope.c()
                    // Three quarters of c(); for example, a c() of 400 gives 300.
                    val desiredHeightExpl = maxHeight * 3.0f / 4.0f
                    val desiredHeight = x1.e_2(desiredHeightExpl)
                    // Keeps the smaller of the two converted values; on a tie, widthDp is kept.
                    val finalWidth = if (widthDp.compareTo(desiredHeight) > 0) desiredHeight else widthDp
                    val center = E0.b_2.Q
                    val boxMod = androidx.compose.foundation.layout.b_2.a.a(center)
                    val sized = androidx.compose.foundation.layout.d_2.j(boxMod, finalWidth.M)
                    val border = q3.a_2.j(sized, 1.5f, L0.x.c(0.8f, L0.x.d), L0.s_2.a_3)
                    c0.p_2.a(border, composer, 0)
                }
                return unitResult
            }
            3 -> {
                val showRefresh = first as Boolean
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                val flags = if ((changed and 0x6) != 0) changed else (changed or (if (composer.h(showRefresh)) 4 else 2))
                if ((flags and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    if (showRefresh) {
                        composer.X(-1615554501)
                        ActionHelper.drawLoading(null, null, null, null, composer, 0, 15)
                    } else {
                        composer.X(-1615553887)
                        // The icon is built only while z.c_2.g is null, then stored there, so
                        // later calls skip rebuilding the path.
                        var refreshIcon = z.c_2.g
                        if (refreshIcon == null) {
                            val builder = R0.e_2("Filled.Refresh", false)
                            val fillType = R0.I_2.a
                            val fill = L0.X_2(L0.x.b)
                            val pathBuilder = androidx.fragment.app.B0_2.e(17.65f, 6.35f)
                            pathBuilder.e(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
                            pathBuilder.f(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
                            pathBuilder.m(3.57f, 8.0f, 7.99f, 8.0f)
                            pathBuilder.f(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
                            pathBuilder.h(-2.08f)
                            pathBuilder.f(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
                            pathBuilder.f(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                            pathBuilder.m(2.69f, -6.0f, 6.0f, -6.0f)
                            pathBuilder.f(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                            pathBuilder.i(13.0f, 11.0f)
                            pathBuilder.h(7.0f)
                            pathBuilder.p(4.0f)
                            pathBuilder.j(-2.35f, 2.35f)
                            pathBuilder.d()
                            val cmds = pathBuilder.a
                            R0.e_2.a(builder, cmds, fill)
                            refreshIcon = builder.b()
                            z.c_2.g = refreshIcon
                        }
                        val icon = refreshIcon
                        Theme.icon(icon, ThemeColors.currentTheme().accent, 14, null, null, composer, 0x180, 24)
                    }
                    // Same pairing as above: both branches end here after their X call.
                    composer.q(false)
                }
                return unitResult
            }
            4 -> {
                val scope = first as e0.i_2
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val message = app.ui2.Strings.localize("Вкладыши выпадают при хаке и глиф-хаке, места в ранце не занимают и не пропадают. Пустая ячейка — вкладыш, которого у тебя ещё нет.", "Inserts drop from hacks and glyph hacks. They take no room in your backpack and never disappear. An empty slot is an insert you don't have yet.")
                    Theme.styledText(message, 12, ThemeColors.currentTheme().textMuted, false, null, 0, null, 0.0f, false, composer, 0x30, 0x1f8)
                }
                return unitResult
            }
            5 -> {
                val scope = first as d0.b_2
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val message = app.ui2.Strings.localize("Точек рядом не видно — подойди ближе к месту маршрута.", "No spots in sight. Get closer to where the route goes.")
                    val padded = androidx.compose.foundation.layout.a_2.k(mod, 0.0f, 12f, 1)
                    Theme.styledText(message, 11, ThemeColors.currentTheme().textMuted, false, padded, 0, null, 0.0f, false, composer, 0x6030, 0x1e8)
                }
                return unitResult
            }
            6 -> {
                val showRefresh = first as Boolean
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                val flags = if ((changed and 0x6) != 0) changed else (changed or (if (composer.h(showRefresh)) 4 else 2))
                if ((flags and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    if (showRefresh) {
                        composer.X(-2091289836)
                        ActionHelper.drawLoading(null, null, null, null, composer, 0, 15)
                    } else {
                        composer.X(-2091289222)
                        // Built once and kept in y2.z_2.Q; later calls reuse the stored icon.
                        var icon = y2.z_2.Q
                        if (icon == null) {
                            val builder = R0.e_2("Filled.MoreHoriz", false)
                            val fillType = R0.I_2.a
                            val fill = L0.X_2(L0.x.b)
                            val pathBuilder = androidx.fragment.app.B0_2.e(6.0f, 10.0f)
                            pathBuilder.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                            pathBuilder.m(0.9f, 2.0f, 2.0f, 2.0f)
                            pathBuilder.m(2.0f, -0.9f, 2.0f, -2.0f)
                            pathBuilder.m(-0.9f, -2.0f, -2.0f, -2.0f)
                            pathBuilder.d()
                            pathBuilder.k(18.0f, 10.0f)
                            pathBuilder.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                            pathBuilder.m(0.9f, 2.0f, 2.0f, 2.0f)
                            pathBuilder.m(2.0f, -0.9f, 2.0f, -2.0f)
                            pathBuilder.m(-0.9f, -2.0f, -2.0f, -2.0f)
                            pathBuilder.d()
                            pathBuilder.k(12.0f, 10.0f)
                            pathBuilder.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                            pathBuilder.m(0.9f, 2.0f, 2.0f, 2.0f)
                            pathBuilder.m(2.0f, -0.9f, 2.0f, -2.0f)
                            pathBuilder.m(-0.9f, -2.0f, -2.0f, -2.0f)
                            pathBuilder.d()
                            val cmds = pathBuilder.a
                            R0.e_2.a(builder, cmds, fill)
                            icon = builder.b()
                            y2.z_2.Q = icon
                        }
                        val moreIcon = icon
                        Theme.icon(moreIcon, ThemeColors.currentTheme().textMuted, 22, null, null, composer, 0x180, 24)
                    }
                    composer.q(false)
                }
                return unitResult
            }
            7 -> {
                val scope = first as d0.b_2
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val message = app.ui2.Strings.localize("Ранец пуст. Хакай точки: в ранец падают лампы, удары и марки.", "Your backpack is empty. Hack spots to get lamps, strikes and stamps.")
                    val modWithPad = androidx.compose.foundation.layout.a_2.k(mod, 16f, 0.0f, 2)
                    // Built only while M4.b_2.g is null and then stored, so the path is not
                    // rebuilt on every call.
                    var bagIcon = M4.b_2.g
                    if (bagIcon == null) {
                        val builder = R0.e_2("Outlined.Backpack", false)
                        val fillType = R0.I_2.a
                        val fill = L0.X_2(L0.x.b)
                        val pathBuilder = R0.g_2(0)
                        pathBuilder.k(17.0f, 4.14f)
                        pathBuilder.p(2.0f)
                        pathBuilder.h(-3.0f)
                        pathBuilder.q(2.0f)
                        pathBuilder.h(-4.0f)
                        pathBuilder.p(2.0f)
                        pathBuilder.g(7.0f)
                        pathBuilder.q(2.14f)
                        pathBuilder.e(5.28f, 4.59f, 4.0f, 6.14f, 4.0f, 8.0f)
                        pathBuilder.q(12.0f)
                        pathBuilder.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.h(12.0f)
                        pathBuilder.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.p(8.0f)
                        pathBuilder.e(20.0f, 6.14f, 18.72f, 4.59f, 17.0f, 4.14f)
                        pathBuilder.d()
                        pathBuilder.k(18.0f, 20.0f)
                        pathBuilder.g(6.0f)
                        pathBuilder.p(8.0f)
                        pathBuilder.f(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                        pathBuilder.h(8.0f)
                        pathBuilder.f(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
                        pathBuilder.p(20.0f)
                        pathBuilder.d()
                        pathBuilder.k(16.5f, 12.0f)
                        pathBuilder.q(4.0f)
                        pathBuilder.h(-2.0f)
                        pathBuilder.q(-2.0f)
                        pathBuilder.h(-7.0f)
                        pathBuilder.q(-2.0f)
                        pathBuilder.g(16.5f)
                        pathBuilder.d()
                        val cmds = pathBuilder.a
                        R0.e_2.a(builder, cmds, fill)
                        bagIcon = builder.b()
                        M4.b_2.g = bagIcon
                    }
                    // The padded base modifier and the cached icon are both passed on with the
                    // message.
                    emptyState(message, modWithPad, bagIcon, composer, 0x30, 0)
                }
                return unitResult
            }
            8 -> {
                val scope = first as d0.b_2
                val composer = second as s0.o_2
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    c0.c_2.b(androidx.compose.foundation.layout.d_2.e(mod, 24), composer)
                }
                return unitResult
            }
            else -> {
                val modArg = first as E0.o_2
                val composer = second as s0.o_2
                val i = (third as Number).toInt()
                composer.X(-764820785)
                var slot: Any? = composer.M()
                val empty = s0.l_2.a
                // An identity match with s0.l_2.a is what triggers creating a fresh node here.
                if (slot === empty) {
                    val scopeContext = s0.d_2.z(composer)
                    val node = androidx.fragment.app.B0_2.o(scopeContext, composer)
                    slot = node
                }
                val bound = (slot as s0.v_2).M
                composer.X(1986982393)
                slot = composer.M()
                val policy = s0.O_2.R
                // sizeState and intSize both start as null and share the policy from s0.O_2.R.
                // Each is created only on the empty marker and then passed to h0.
                if (slot === empty) {
                    slot = s0.d_2.O(null, policy)
                    composer.h0(slot)
                }
                val sizeState = slot as s0.U_2<Any?>
                slot = p2.a_2.i(1986984376, composer, false)
                if (slot === empty) {
                    slot = s0.d_2.O(null, policy)
                    composer.h0(slot)
                }
                val intSize = slot as s0.U_2<Any?>
                slot = p2.a_2.i(1986987382, composer, false)
                if (slot === empty) {
                    // Created only on the empty marker; it captures sizeState, so this lambda
                    // stays tied to that one state object.
                    slot = StateUpdateLambda(7, sizeState)
                    composer.h0(slot)
                }
                val onPlaced = slot as Function1<Any?, Unit>
                composer.q(false)
                val modWithPlaced = androidx.compose.ui.layout.a_2.d(modArg, onPlaced)
                composer.X(1986989538)
                val dependenciesChanged = composer.i(bound)
                slot = composer.M()
                // Rebuilt when i(bound) is true as well as on first use, so the lambda never keeps
                // an earlier bound. The two states it captures are reused, not recreated.
                if (dependenciesChanged || slot === empty) {
                    slot = ScopedStateLambda(intSize, bound, sizeState, 8)
                    composer.h0(slot)
                }
                val onSize = slot as Function1<Any?, Unit>
                composer.q(false)
                // Placement is attached first, then onSize on top of it. This chain is the
                // branch's result instead of Unit.
                val result = androidx.compose.foundation.layout.a_2.f(modWithPlaced, onSize)
                // This branch has three X calls and three q(false) calls; removing one side
                // without the other leaves them unbalanced.
                composer.q(false)
                return result
            }
        }
    }

    /**
     * LAMBDA_n is built with index n. LAMBDA_9 is the only one that reaches the last branch.
     */
    companion object {
        @JvmField
        val LAMBDA_0 = ComposableContent(0)
        @JvmField
        val LAMBDA_1 = ComposableContent(1)
        @JvmField
        val LAMBDA_2 = ComposableContent(2)
        @JvmField
        val LAMBDA_3 = ComposableContent(3)
        @JvmField
        val LAMBDA_4 = ComposableContent(4)
        @JvmField
        val LAMBDA_5 = ComposableContent(5)
        @JvmField
        val LAMBDA_6 = ComposableContent(6)
        @JvmField
        val LAMBDA_7 = ComposableContent(7)
        @JvmField
        val LAMBDA_8 = ComposableContent(8)
        @JvmField
        val LAMBDA_9 = ComposableContent(9)
    }
}

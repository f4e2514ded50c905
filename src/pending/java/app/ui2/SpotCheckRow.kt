package app.ui2

import androidx.compose.foundation.layout.LayoutWeightElement

// Строка шага: номер, маркер состояния, подпись точки и действие шага.
class SpotCheckRow(
    val item: MissionStep,
    val selected: Boolean,
    val showArrow: Boolean,
    val spot: MissionPoint?
) : K4.e_2 {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as s0.o_2
        // Skipped when the low two flag bits equal 2 and D() allows skipping.
        if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
            composer.R()
        } else {
            val modifier = E0.l_2.a
            // Full-width row, with 36 passed as a height bound.
            val rowModifier = androidx.compose.foundation.layout.d_2.g(
                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), 36f, 0.0f, 2
            )
            val verticalAlignment = E0.b_2.W
            val rowPolicy = c0.g0_2.b(c0.j_2.g(8f), verticalAlignment, composer, 54)
            val rowKey = composer.P
            val rowLocals = composer.n()
            val materializedRow = E0.a_2.c(rowModifier, composer)
            val nodeFactory = c1.j_2.b
            composer.b0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.k0()
            }
            val setMeasurePolicy = c1.j_2.f
            s0.d_2.Y(setMeasurePolicy, rowPolicy, composer)
            val setLocals = c1.j_2.e
            s0.d_2.Y(setLocals, rowLocals, composer)
            val setKeyHash = c1.j_2.g
            if (composer.O || composer.M() != rowKey) {
                B.d_2.u(rowKey, composer, rowKey, setKeyHash)
            }
            val setModifier = c1.j_2.d
            s0.d_2.Y(setModifier, materializedRow, composer)
            // The index is zero-based, so step 0 is shown as "1".
            val number = (item.index + 1).toString()
            val numberColor = if (selected) ThemeColors.colors().highlight else ThemeColors.colors().textSecondary
            val numberModifier = androidx.compose.foundation.layout.d_2.m(modifier, 22f)
            Theme.styledText(number, 11, numberColor, true, numberModifier, 0, w1.g_2(6), 0.0f, false, composer, 27696, 416)
            // Иконки строятся один раз и кэшируются в статических полях
            var icon: R0.f_2?
            if (selected) {
                // This is built on first use and stored in a static field, so later rows reuse the
                // same vector.
                icon = l5.l_2.c
                if (icon == null) {
                    val builder = R0.e_2("Filled.CheckBox", false)
                    val fill = L0.X_2(L0.x.b)
                    val path = R0.g_2(0)
                    path.k(19.0f, 3.0f)
                    path.i(5.0f, 3.0f)
                    path.f(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    path.q(14.0f)
                    path.f(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                    path.h(14.0f)
                    path.f(1.11f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.i(21.0f, 5.0f)
                    path.f(0.0f, -1.1f, -0.89f, -2.0f, -2.0f, -2.0f)
                    path.d()
                    path.k(10.0f, 17.0f)
                    path.j(-5.0f, -5.0f)
                    path.j(1.41f, -1.41f)
                    path.i(10.0f, 14.17f)
                    path.j(7.59f, -7.59f)
                    path.i(19.0f, 8.0f)
                    path.j(-9.0f, 9.0f)
                    path.d()
                    R0.e_2.a(builder, path.a, fill)
                    icon = builder.b()
                    l5.l_2.c = icon
                }
            } else if (showArrow) {
                icon = q3.a_2.g
                if (icon == null) {
                    val builder = R0.e_2("Filled.PlayArrow", false)
                    val fill = L0.X_2(L0.x.b)
                    val nodes = ArrayList<Any>(32)
                    nodes.add(R0.o_2(8.0f, 5.0f))
                    nodes.add(R0.A_2(14.0f))
                    nodes.add(R0.v_2(11.0f, -7.0f))
                    nodes.add(R0.k_2.c)
                    R0.e_2.a(builder, nodes, fill)
                    icon = builder.b()
                    q3.a_2.g = icon
                }
            } else {
                icon = q3.a_2.d
                if (icon == null) {
                    val builder = R0.e_2("Filled.CheckBoxOutlineBlank", false)
                    val fill = L0.X_2(L0.x.b)
                    val path = R0.g_2(0)
                    path.k(19.0f, 5.0f)
                    path.q(14.0f)
                    path.g(5.0f)
                    path.p(5.0f)
                    path.h(14.0f)
                    val nodes = path.a
                    nodes.add(R0.w_2(0.0f, -2.0f))
                    path.g(5.0f)
                    path.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    path.q(14.0f)
                    path.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.h(14.0f)
                    path.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.p(5.0f)
                    path.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.d()
                    R0.e_2.a(builder, nodes, fill)
                    icon = builder.b()
                    q3.a_2.d = icon
                }
            }
            // Only the empty-box case uses the secondary color. The checked and arrow icons use
            // highlight.
            val iconColor = if (!selected && !showArrow) ThemeColors.colors().textSecondary else ThemeColors.colors().highlight
            val iconSize = 14f
            Theme.icon(icon, iconColor, iconSize, null, null, composer, 384, 24)
            if (!(1.0f > 0.0)) {
                val message = androidx.fragment.app.B0_2.i("invalid weight ", 1.0f, "; must be greater than zero")
                throw IllegalArgumentException(message.toString())
            }
            val weight = LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true)
            val columnPolicy = c0.u_2.a(c0.j_2.g(1f), E0.b_2.Y, composer, 6)
            val columnKey = composer.P
            val columnLocals = composer.n()
            // The text column takes the width left over after the number, the status icon and the
            // trailing icon.
            val materializedColumn = E0.a_2.c(weight, composer)
            composer.b0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.k0()
            }
            s0.d_2.Y(setMeasurePolicy, columnPolicy, composer)
            s0.d_2.Y(setLocals, columnLocals, composer)
            if (composer.O || composer.M() != columnKey) {
                B.d_2.u(columnKey, composer, columnKey, setKeyHash)
            }
            s0.d_2.Y(setModifier, materializedColumn, composer)
            // A null spot means the point is gone. Fallback text is shown, and the accent color is
            // used below.
            val name = spot?.name ?: LocalizedText.localize(
                "\u0442\u043e\u0447\u043a\u0443 \u0443\u0431\u0440\u0430\u043b\u0438 \u0441 \u043a\u0430\u0440\u0442\u044b",
                "spot removed from the map"
            )
            val nameColor = if (spot == null) ThemeColors.colors().accent
                else if (selected) ThemeColors.colors().textSecondary else ThemeColors.colors().textPrimary
            Theme.styledText(name, 11, nameColor, showArrow, null, 1, null, 0.0f, false, composer, 196656, 464)
            val action = item.action
            val actionLabel = Messages.actionLabel(action)
            // Для действия "word" к подписи добавляется загаданное слово
            var caption = ""
            // The question is appended only for "word" steps with a non-null question. For
            // example, label "Word" with question "cat" gives "Word: cat".
            if (action == "word") {
                val question = item.question
                if (question != null) {
                    caption = ": $question"
                }
            }
            Theme.styledText(actionLabel + caption, 9, ThemeColors.colors().textSecondary, false, null, 2, null, 0.0f, false, composer, 196656, 472)
            composer.q(true)
            composer.X(-1370000842)
            // The trailing icon is shown only when the step still has a spot.
            if (spot != null) {
                Theme.icon(U0.c_2.s(), ThemeColors.colors().textSecondary, iconSize, null, null, composer, 384, 24)
            }
            composer.q(false)
            composer.q(true)
        }
        return x4.n_2.a
    }
}

package app.ui2

// Панель выбора: заголовок, список вариантов с разделителями, поле ввода,
// текст ошибки и кнопки «назад» / «отправить».
class PhotoCommentsPanel(
    val title: String,
    val items: List<String>,
    val itemLabel: K4.c_2,
    val subtitle: String?,
    val footer: String?,
    val selectedState: s0.U_2,
    val messageState: s0.U_2,
    val hintState: s0.U_2,
    val onClick: K4.c_2,
    val enabled: Boolean,
    val scope: Y4.d_2,
    val onEdit: K4.f_2,
    val onDone: K4.a_2,
    val onSelect: K4.c_2,
    val viewModel: GameViewModel,
    val isSending: s0.U_2
) : K4.e_2 {
    /**
     * Compose body. When the low two bits of the flags equal 2 and D() is true, the body is
     * skipped via R().
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as s0.o_2
        if (((o1 as Number).toInt() and 3) != 2 || !composer.D()) {
            val spacing = 8f
            val columnArrangement = c0.j_2.g(spacing)
            val modifier = E0.l_2.a
            val columnPolicy = c0.u_2.a(columnArrangement, E0.b_2.Y, composer, 6)
            val columnKey = composer.P
            val columnLocals = composer.n()
            val columnModifier = E0.a_2.c(modifier, composer)
            val columnFactory = c1.j_2.b
            // Opens the column node. It is created while inserting (O) and reused otherwise. The
            // matching q(true) is the last call before the else branch.
            composer.b0()
            if (composer.O) {
                composer.m(columnFactory)
            } else {
                composer.k0()
            }
            s0.d_2.Y(c1.j_2.f, columnPolicy, composer)
            s0.d_2.Y(c1.j_2.e, columnLocals, composer)
            val columnKeySetter = c1.j_2.g
            // The key hash is written only on insert or when the stored value differs.
            if (composer.O || composer.M() != columnKey) {
                B.d_2.u(columnKey, composer, columnKey, columnKeySetter)
            }
            s0.d_2.Y(c1.j_2.d, columnModifier, composer)
            val titleColor = ThemeColors.colors().accent
            // This group is remembered once. The semantics block is built only while the slot is
            // still empty.
            composer.X(400009230)
            var titleSemantics = composer.M()
            val empty = s0.l_2.a
            if (titleSemantics === empty) {
                titleSemantics = SemanticsBlocks(20)
                composer.h0(titleSemantics)
            }
            composer.q(false)
            val titleModifier = j1.m_2.b(modifier, false, titleSemantics as K4.c_2)
            Theme.styledText(title, 13, titleColor, true, titleModifier, 0, null, 0.0f, false, composer, 3120, 480)
            composer.X(400010775)
            for (item in items) {
                // A null selection matches no item, so no row is marked as selected.
                val isSelected = (selectedState.value as String?) == item
                val rowModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                composer.X(400014226)
                // The row semantics are rebuilt whenever this row's selection flips.
                val selectedChanged = composer.h(isSelected)
                var rowSemantics = composer.M()
                if (selectedChanged || rowSemantics === empty) {
                    rowSemantics = SelectionSemantics(7, isSelected)
                    composer.h0(rowSemantics)
                }
                composer.q(false)
                val itemModifier = j1.m_2.b(rowModifier, false, rowSemantics as K4.c_2)
                val label = itemLabel.invoke(item) as String
                composer.X(400016095)
                // The click handler is rebuilt only when the item changes.
                val itemChanged = composer.g(item)
                var onItemClick = composer.M()
                if (itemChanged || onItemClick === empty) {
                    onItemClick = ClickHandlers(item, selectedState, messageState, 8)
                    composer.h0(onItemClick)
                }
                composer.q(false)
                Theme.choiceItem(
                    false, itemModifier, label, false, onItemClick as K4.a_2,
                    A0.h_2.b(1996191604, ChoiceLabel(itemLabel, item, isSelected), composer), composer, 196608, 9
                )
                // Разделитель высотой 1 под каждым вариантом
                c0.p_2.a(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), 1f),
                        ThemeColors.colors().divider, L0.s_2.a_3
                    ), composer, 0
                )
            }
            composer.q(false)
            // The group is opened and closed even when subtitle is null, so the slot layout stays
            // the same in both cases.
            composer.X(400032812)
            if (subtitle != null) {
                val input = hintState.value as String?
                composer.X(400034140)
                var onValueChange = composer.M()
                if (onValueChange === empty) {
                    onValueChange = StateSetters(27, hintState)
                    composer.h0(onValueChange)
                }
                composer.q(false)
                DialogUi.textField(
                    input, onValueChange as K4.c_2, subtitle, ThemeColors.colors().accent, null, 12,
                    false, false, false, false, 0, null, null, composer, 196656, 0, 8144
                )
            }
            composer.q(false)
            val error = messageState.value as String?
            composer.X(400036866)
            // The error line appears only while messageState holds a non-null text.
            if (error != null) {
                Theme.styledText(error, 12, ThemeColors.colors().error, false, null, 0, null, 0.0f, false, composer, 48, 504)
            }
            composer.q(false)
            val rowPolicy = c0.g0_2.b(c0.j_2.g(spacing), E0.b_2.V, composer, 6)
            val rowKey = composer.P
            val rowLocals = composer.n()
            val rowModifier = E0.a_2.c(modifier, composer)
            val rowFactory = c1.j_2.b
            // Opens the button row. The matching q(true) comes right after the send button.
            composer.b0()
            if (composer.O) {
                composer.m(rowFactory)
            } else {
                composer.k0()
            }
            s0.d_2.Y(c1.j_2.f, rowPolicy, composer)
            s0.d_2.Y(c1.j_2.e, rowLocals, composer)
            val rowKeySetter = c1.j_2.g
            if (composer.O || composer.M() != rowKey) {
                B.d_2.u(rowKey, composer, rowKey, rowKeySetter)
            }
            s0.d_2.Y(c1.j_2.d, rowModifier, composer)
            val rowScope = c0.k0_2.a
            val backLabel = Messages.backLabel()
            val backColor = ThemeColors.colors().textSecondary
            // Both buttons get weight 1 with fill, so they split the row equally.
            val backModifier = rowScope.a(1.0f, true)
            val buttonHeight = 36f
            composer.X(1093424783)
            val backChanged = composer.g(onClick)
            var onBack = composer.M()
            if (backChanged || onBack === empty) {
                onBack = CallbackInvokers(9, onClick)
                composer.h0(onBack)
            }
            composer.q(false)
            Theme.actionButton(backLabel, backColor, false, false, backModifier, buttonHeight, 0, null, onBack as K4.a_2, composer, 196608, 204)
            // While a send is running, the label becomes an ellipsis.
            val sendLabel = if (isSending.value as Boolean) "\u2026"
                else LocalizedText.localize("\u041e\u0422\u041f\u0420\u0410\u0412\u0418\u0422\u042c", "SEND")
            val sendColor = ThemeColors.colors().accent
            // Пока идёт отправка, кнопка неактивна
            val sendEnabled = enabled && !(isSending.value as Boolean)
            val sendModifier = rowScope.a(1.0f, true)
            composer.X(1093432671)
            // Non-short-circuit `or` makes every change check run on each pass. With `||`, later
            // checks would be skipped and the recorded slots would drift.
            val sendChanged = composer.h(enabled) or composer.i(scope) or composer.i(onEdit) or
                composer.g(subtitle) or composer.g(onClick) or composer.g(onDone) or
                composer.g(onSelect) or composer.i(viewModel)
            var onSend = composer.M()
            if (sendChanged || onSend === empty) {
                // The state holders are passed in as they are, so the action reads their current
                // values when it runs.
                onSend = SendCommentAction(
                    enabled, scope, selectedState, isSending, hintState, onEdit, subtitle,
                    onClick, onDone, onSelect, viewModel, messageState
                )
                composer.h0(onSend)
            }
            composer.q(false)
            Theme.actionButton(sendLabel, sendColor, true, sendEnabled, sendModifier, buttonHeight, 0, null, onSend as K4.a_2, composer, 196992, 192)
            composer.q(true)
            composer.X(400081338)
            // The footer note is drawn only when footer is non-null. Its group is still balanced
            // at the next q(false).
            if (footer != null) {
                FooterNote.show(footer, composer, 0)
            }
            composer.q(false)
            composer.q(true)
        } else {
            composer.R()
        }
        return x4.n_2.a
    }
}

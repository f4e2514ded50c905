/*
 * Builds a selection form inside a vertical column node with 8 dp gaps, and Compose calls it with
 * a composer and an integer of flags. Each entry of items becomes a pressable row followed by a 1
 * dp divider, and each row remembers its own selection semantics and click callback. Then,
 * depending on nullable inputs, come a text field bound to hintState, an error line read from
 * messageState, a row of two chips, and a footer note. The panel reads selectedState, hintState,
 * messageState and isSending on every pass and hands these holders to the callbacks it remembers.
 * The column and row nodes are opened and closed by hand, so the endNode calls must close them in
 * reverse order of their startReusableNode calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.ui.graphics.RectangleShape

// Панель выбора: заголовок, список вариантов с разделителями, поле ввода,
// текст ошибки и кнопки «назад» / «отправить».
class PhotoCommentsPanel(
    val title: String,
    val items: List<String>,
    val itemLabel: Function1<Any?, Any?>,
    val subtitle: String?,
    val footer: String?,
    val selectedState: MutableState<Any?>,
    val messageState: MutableState<Any?>,
    val hintState: MutableState<Any?>,
    val onClick: Function1<Any?, Any?>,
    val enabled: Boolean,
    val scope: CoroutineScope,
    val onEdit: Function3<Any?, Any?, Any?, Any?>,
    val onDone: Function0<Any?>,
    val onSelect: Function1<Any?, Any?>,
    val viewModel: GameViewModel,
    val isSending: MutableState<Any?>
) : Function2<Any?, Any?, Any?> {
    /**
     * Either emits the whole form or skips it, and returns Unit in both cases.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        // The body is skipped only when the low two bits of the flags equal 2 and the composer may
        // skip. Flags 2 with skipping true go to skipToGroupEnd, while flags 0 always draw.
        if (((o1 as Number).toInt() and 3) != 2 || !composer.skipping) {
            val content: @Composable () -> Unit = {
            val spacing = 8f
            val columnArrangement = Arrangement.spacedBy(spacing.dp)
            val modifier = Modifier
            val columnPolicy = columnMeasurePolicy(columnArrangement, Alignment.Start, composer, 6)
            val columnKey = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = composer.materialize(modifier)
            val columnFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                // On the first composition a new layout node is created for the column; later
                // passes reuse the node at this position.
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val columnKeySetter = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnKey) {
                // The composite key hash is pushed to the node only on insertion or when it
                // differs from the remembered value, which avoids a redundant node update.
                Updater<ComposeUiNode>(composer).set(columnKey, columnKeySetter)
            }
            Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)
            val titleColor = ThemeColors.currentTheme().accent
            composer.startReplaceGroup(400009230)
            var titleSemantics = composer.rememberedValue()
            val empty = Composer.Empty
            if (titleSemantics === empty) {
                // The title semantics object is built only when the slot is still empty, then kept
                // unchanged for all later passes.
                titleSemantics = SemanticsBlocks(20)
                composer.updateRememberedValue(titleSemantics)
            }
            composer.endReplaceGroup()
            val titleModifier = modifier.semantics(false, titleSemantics as Function1<Any?, Any?>)
            Theme.styledText(title, 13, titleColor, true, titleModifier, 0, null, 0.0f, false, composer, 3120, 480)
            composer.startReplaceGroup(400010775)
            for (item in items) {
                // Selection is string equality with the selected value, so selectedState must hold
                // a String or null. For items [a, b] with b selected, only the second row is
                // marked; duplicate items would all be marked.
                val isSelected = (selectedState.value as String?) == item
                val rowModifier = modifier.fillMaxWidth(1.0f)
                composer.startReplaceGroup(400014226)
                val selectedChanged = composer.changed(isSelected)
                var rowSemantics = composer.rememberedValue()
                // Rebuilt whenever this row's isSelected flips or on first use, so the semantics
                // follow the current selection.
                if (selectedChanged || rowSemantics === empty) {
                    rowSemantics = SelectionSemantics(7, isSelected)
                    composer.updateRememberedValue(rowSemantics)
                }
                composer.endReplaceGroup()
                val itemModifier = rowModifier.semantics(false, rowSemantics as Function1<Any?, Any?>)
                // itemLabel must return a String for every item, or this cast throws.
                val label = itemLabel.invoke(item) as String
                composer.startReplaceGroup(400016095)
                val itemChanged = composer.changed(item)
                var onItemClick = composer.rememberedValue()
                // Keyed on the item alone, the click callback keeps the selectedState and
                // messageState holders it was built with.
                if (itemChanged || onItemClick === empty) {
                    onItemClick = ClickHandlers(item, selectedState, messageState, 8)
                    composer.updateRememberedValue(onItemClick)
                }
                composer.endReplaceGroup()
                // Each row's content is a composable lambda built from the label function, the
                // item and its selection flag.
                Theme.pressableBox(
                    false, itemModifier, label, false, onItemClick as Function0<Any?>,
                    composableLambda(composer, 1996191604, true, ChoiceLabel(itemLabel, item, isSelected)), composer, 196608, 9
                )
                // Разделитель высотой 1 под каждым вариантом
                Box(
                    (modifier.fillMaxWidth(1.0f).height(1.dp)).background(ThemeColors.currentTheme().stroke, RectangleShape)
                )
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(400032812)
            if (subtitle != null) {
                // The field appears only when subtitle is non-null. Its value comes from
                // hintState, which must hold a String or null.
                val input = hintState.value as String?
                composer.startReplaceGroup(400034140)
                var onValueChange = composer.rememberedValue()
                // Remembered once, so the change callback stays bound to the hintState holder from
                // the first composition.
                if (onValueChange === empty) {
                    onValueChange = StateSetters(27, hintState)
                    composer.updateRememberedValue(onValueChange)
                }
                composer.endReplaceGroup()
                DialogUi.textField(
                    input, onValueChange as Function1<Any?, Any?>, subtitle, ThemeColors.currentTheme().accent, null, 12,
                    false, false, false, false, 0, null, null, composer, 196656, 0, 8144
                )
            }
            composer.endReplaceGroup()
            val error = messageState.value as String?
            composer.startReplaceGroup(400036866)
            if (error != null) {
                // The error line shows in the danger colour only while messageState holds a
                // non-null String. Setting it back to null removes the line on the next pass.
                Theme.styledText(error, 12, ThemeColors.currentTheme().danger, false, null, 0, null, 0.0f, false, composer, 48, 504)
            }
            composer.endReplaceGroup()
            val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Top, composer, 6)
            val rowKey = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowModifier = composer.materialize(modifier)
            val rowFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                // The two chips get their own row node nested in the column, created or reused in
                // the same way as the column.
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val rowKeySetter = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != rowKey) {
                // The same key-hash check applies to the row node.
                Updater<ComposeUiNode>(composer).set(rowKey, rowKeySetter)
            }
            Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)
            val rowScope = RowScopeInstance
            val backLabel = Messages.backLabel()
            val backColor = ThemeColors.currentTheme().textSecondary
            val backModifier = rowScope.a(1.0f, true)
            val buttonHeight = 36f
            composer.startReplaceGroup(1093424783)
            val backChanged = composer.changed(onClick)
            var onBack = composer.rememberedValue()
            if (backChanged || onBack === empty) {
                // The back callback is recreated only when onClick changes.
                onBack = CallbackInvokers(9, onClick)
                composer.updateRememberedValue(onBack)
            }
            composer.endReplaceGroup()
            Theme.chip(backLabel, backColor, false, false, backModifier, buttonHeight, 0, null, onBack as Function0<Any?>, composer, 196608, 204)
            val sendLabel = if (isSending.value as Boolean) "\u2026"
                else LocalizedText.localize("\u041e\u0422\u041f\u0420\u0410\u0412\u0418\u0422\u042c", "SEND")
            val sendColor = ThemeColors.currentTheme().accent
            // Пока идёт отправка, кнопка неактивна
            val sendEnabled = enabled && !(isSending.value as Boolean)
            val sendModifier = rowScope.a(1.0f, true)
            composer.startReplaceGroup(1093432671)
            val sendChanged = composer.changed(enabled) or composer.changedInstance(scope) or composer.changedInstance(onEdit) or
                composer.changed(subtitle) or composer.changed(onClick) or composer.changed(onDone) or
                composer.changed(onSelect) or composer.changedInstance(viewModel)
            var onSend = composer.rememberedValue()
            if (sendChanged || onSend === empty) {
                // The send callback is rebuilt when any keyed input changes. selectedState,
                // isSending, hintState and messageState are not part of the key, so the callback
                // keeps the holders from the pass that built it. isSending must hold a non-null
                // Boolean, because both the chip's label and its enabled flag cast it. While it is
                // true, the chip shows a fixed one-character label.
                onSend = SendCommentAction(
                    enabled, scope, selectedState, isSending, hintState, onEdit, subtitle,
                    onClick, onDone, onSelect, viewModel, messageState
                )
                composer.updateRememberedValue(onSend)
            }
            composer.endReplaceGroup()
            Theme.chip(sendLabel, sendColor, true, sendEnabled, sendModifier, buttonHeight, 0, null, onSend as Function0<Any?>, composer, 196992, 192)
            composer.endNode()
            composer.startReplaceGroup(400081338)
            if (footer != null) {
                // The footer is added after the first endNode has closed the button row, so it
                // sits in the column below the chips; the last endNode then closes the column.
                FooterNote.show(footer, composer, 0)
            }
            composer.endReplaceGroup()
            composer.endNode()
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
            // Skipping leaves the nodes emitted earlier untouched.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}

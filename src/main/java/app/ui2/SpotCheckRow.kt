/*
 * Draws one mission step as a row at least 36 dp tall with 8 dp gaps. The row holds a
 * right-aligned step number in a 22 dp slot, counted from one so index 0 shows as 1, then a state
 * icon, a weighted column with the spot name and the action caption, and an optional trailing
 * arrow. selected and showArrow together choose the icon and the colours of the number and icon.
 * spot decides the name text, the name colour and whether the arrow appears. The row and its inner
 * column are layout nodes opened by hand and closed by two endNode calls in reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.material.icons.filled.PlayArrow

// Строка шага: номер, маркер состояния, подпись точки и действие шага.
class SpotCheckRow(
    val item: MissionStep,
    val selected: Boolean,
    val showArrow: Boolean,
    val spot: MissionPoint?
) : Function2<Any?, Any?, Any?> {
    /**
     * Either emits the row or skips it, and returns Unit in both cases.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        // Skips only when the low two bits of the flags equal 2 and the composer may skip. With
        // flags 0 the row is always drawn.
        if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content: @Composable () -> Unit = {
            val modifier = Modifier
            val rowModifier = modifier.fillMaxWidth(1.0f).heightIn(36.dp
            )
            val verticalAlignment = Alignment.CenterVertically
            val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(8.dp), verticalAlignment, composer, 54)
            val rowKey = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val materializedRow = composer.materialize(rowModifier)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                // The first composition creates the row node; later passes reuse the node at this
                // position.
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != rowKey) {
                // The key hash is pushed only on insertion or when it differs from the remembered
                // value.
                Updater<ComposeUiNode>(composer).set(rowKey, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(materializedRow, setModifier)
            val number = (item.index + 1).toString()
            val numberColor = if (selected) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().textSecondary
            val numberModifier = modifier.width(22.dp)
            Theme.styledText(number, 11, numberColor, true, numberModifier, 0, TextAlign.End, 0.0f, false, composer, 27696, 416)
            // Иконки строятся один раз и кэшируются в статических полях
            var icon: ImageVector?
            if (selected) {
                // selected wins over showArrow: when both are true the filled check box appears,
                // and the icon takes the highlight colour whenever either flag is set.
                icon = Icons.Filled.CheckBox
            } else if (showArrow) {
                // When the step is not selected but showArrow is set, a play icon appears in the
                // highlight colour.
                icon = Icons.Filled.PlayArrow
            } else {
                // When neither flag is set, an empty check box appears in the secondary text
                // colour.
                icon = Icons.Filled.CheckBoxOutlineBlank
            }
            val iconColor = if (!selected && !showArrow) ThemeColors.currentTheme().textSecondary else ThemeColors.currentTheme().highlight
            val iconSize = 14f
            Theme.icon(icon, iconColor, iconSize, null, null, composer, 384, 24)
            if (!(1.0f > 0.0)) {
                val message = "invalid weight " + 1.0f + "; must be greater than zero"
                throw IllegalArgumentException(message.toString())
            }
            val weight = LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true)
            val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(1.dp), Alignment.Start, composer, 6)
            val columnKey = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val materializedColumn = composer.materialize(weight)
            composer.startReusableNode()
            if (composer.inserting) {
                // The column is a second node nested in the row, reusing the row's factory and
                // setters. Weight 1 with fill lets it take the width left after the number slot,
                // the icons and the gaps.
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnKey) {
                // The same key-hash check applies to the column node.
                Updater<ComposeUiNode>(composer).set(columnKey, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materializedColumn, setModifier)
            val name = spot?.name ?: LocalizedText.localize(
                "\u0442\u043e\u0447\u043a\u0443 \u0443\u0431\u0440\u0430\u043b\u0438 \u0441 \u043a\u0430\u0440\u0442\u044b",
                "spot removed from the map"
            )
            val nameColor = if (spot == null) ThemeColors.currentTheme().accent
                else if (selected) ThemeColors.currentTheme().textSecondary else ThemeColors.currentTheme().text
            Theme.styledText(name, 11, nameColor, showArrow, null, 1, null, 0.0f, false, composer, 196656, 464)
            val action = item.action
            val actionLabel = Messages.actionLabel(action)
            // Для действия "word" к подписи добавляется загаданное слово
            var caption = ""
            if (action == "word") {
                // Only the word action gets a suffix. If question is X the caption becomes the
                // action label plus ": X", and if question is null the label shows alone.
                val question = item.question
                if (question != null) {
                    caption = ": $question"
                }
            }
            Theme.styledText(actionLabel + caption, 9, ThemeColors.currentTheme().textSecondary, false, null, 2, null, 0.0f, false, composer, 196656, 472)
            composer.endNode()
            composer.startReplaceGroup(-1370000842)
            if (spot != null) {
                // The trailing arrow is drawn only when the step still has a spot. With a null
                // spot, the name falls back to localized text in the accent colour; otherwise the
                // name uses the secondary colour when selected and the normal text colour when
                // not.
                Theme.icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, ThemeColors.currentTheme().textSecondary, iconSize, null, null, composer, 384, 24)
            }
            composer.endReplaceGroup()
            composer.endNode()
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        }
        return Unit
    }
}

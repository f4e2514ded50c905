/*
 * Draws the battery panel: a heading, a call message for the chosen level, a level picker with a
 * separate echo toggle, and a row with a close chip and a use button. charges holds the selected
 * level, 1 to 8 for ordinary batteries and 9 for the echo battery, and counts[level - 1] holds the
 * stock for each level. So charges must stay between 1 and counts.size, and counts needs at least
 * nine entries because counts[8] is read. The panel only reads these values. Picking a level
 * writes charges, while closing and using go through CloseAction and UseBatteryAction. Layout
 * nodes are built by hand, so each startReusableNode needs a matching endNode in reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * charges, showHint and expanded are state holders rather than plain values, so the actions built
 * here keep working with the live state instead of a copy taken at composition.
 */
class BatteryPanel(
    val viewModel: GameViewModel,
    val counts: ArrayList<Number>,
    val maxLevel: Int,
    val energy: Int,
    val charges: MutableIntState,
    val onSelect: (Int) -> Unit,
    val showHint: MutableState<Boolean>,
    val expanded: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the change mask reports nothing new and the composer may skip, the previous output
        // is kept and the body does not run.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // Column with 12.dp spacing
        val content: @Composable () -> Unit = {
        val modifier = Modifier
        val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Start, composer, 6)
        val columnHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnModifier = composer.materialize(modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            // On first composition a new layout node is created; on later passes the existing node
            // is reused and only the setters below update it.
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != columnHash) {
            // The compound key hash is pushed to the node only when it is new or differs from the
            // remembered one, which avoids a node update on most recompositions.
            composer.updateRememberedValue(columnHash)
            composer.apply(columnHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)

        val title = LocalizedText.localize("БАТАРЕЙКА", "BATTERY")
        val titleColor = ThemeColors.currentTheme().accent
        composer.startReplaceGroup(1025461101)
        var titleSemantics = composer.rememberedValue()
        if (titleSemantics === Composer.Empty) {
            // The heading semantics lambda is remembered once, so the modifier gets the same
            // instance on every pass and is not seen as changed.
            val properties: SemanticsPropertyReceiver.() -> Unit = { heading() }
            titleSemantics = properties
            composer.updateRememberedValue(titleSemantics)
        }
        composer.endReplaceGroup()
        Theme.styledText(
            title,
            13,
            titleColor,
            true,
            modifier.semantics(false, titleSemantics as SemanticsPropertyReceiver.() -> Unit),
            0,
            null,
            0f,
            false,
            composer,
            3120,
            480
        )

        val selectedCount = counts[charges.intValue - 1].toInt()
        CallMessage(
            viewModel,
            if (selectedCount > 0) GameScreens.cubeVolume(charges.intValue, viewModel) else null,
            null,
            null,
            composer,
            0,
            12
        )

        if (counts.any { it.toInt() > 0 }) {
            // This branch runs when any level has stock, the echo level included. Its replace
            // group key differs from the one used by the empty-stock branch below, so switching
            // between the two replaces the content rather than mixing their slots.
            composer.startReplaceGroup(1724739162)
            // level 9 picks the highest available level, falling back to 1
            val current = if (charges.intValue == 9) {
                (maxLevel downTo 1).firstOrNull { counts[it - 1].toInt() > 0 } ?: 1
            } else {
                // Any other level is shown as it is. With charges 9, maxLevel 5 and counts
                // starting 2, 0, 3, 0, 0, the scan above checks levels 5, 4 and 3 and stops at 3.
                // If no level from 1 to maxLevel has stock, the picker shows 1.
                charges.intValue
            }
            // The picker always gets eight entries, for levels 1 to 8. Levels above maxLevel stay
            // in the list but are flagged locked and carry an unlock label; level 9 is left to the
            // echo toggle.
            val levels = ArrayList<Level>()
            for (i in 1..8) {
                levels.add(
                    Level(
                        i,
                        counts[i - 1].toInt(),
                        i > maxLevel,
                        if (i > maxLevel) Messages.unlockLevelLabel(i, "Б") else null,
                        16
                    )
                )
            }

            composer.startReplaceGroup(1025485006)
            var selectLevel = composer.rememberedValue()
            if (selectLevel === Composer.Empty) {
                // Created once and reused on every pass; choosing a level writes it straight into
                // charges, which makes the panel compose again.
                val setLevel: (Int) -> Unit = { level -> charges.intValue = level }
                selectLevel = setLevel
                composer.updateRememberedValue(selectLevel)
            }
            composer.endReplaceGroup()
            ChoiceDialog(
                "Б",
                levels,
                current,
                selectLevel as (Int) -> Unit,
                null,
                null,
                null,
                false,
                null,
                composer,
                3078,
                496
            )

            // counts[8] is the echo battery stock, and the toggle shows as selected while charges
            // is 9.
            val echoCount = counts[8].toInt()
            val echoSelected = charges.intValue == 9
            composer.startReplaceGroup(1025489711)
            // The two checks are joined with or rather than || so that each changed call runs and
            // records its value on every pass. The toggle is rebuilt when maxLevel changes or a
            // different counts list is passed, but not when the contents of the same list change.
            val echoInvalid = composer.changed(maxLevel) or composer.changedInstance(counts)
            var toggleEcho = composer.rememberedValue()
            if (echoInvalid || toggleEcho === Composer.Empty) {
                toggleEcho = EchoToggle(maxLevel, charges, counts, 0)
                composer.updateRememberedValue(toggleEcho)
            }
            composer.endReplaceGroup()
            AnimatedUnit(echoCount, 0, toggleEcho as () -> Unit, composer, echoSelected)
            // The note appears when counts shows stock for the chosen level but the backpack item
            // named "cube" plus the level, such as "cube3" for level 3, has none, so counts covers
            // stock that itemCount does not.
            if (viewModel.itemCount("cube" + charges.intValue) <= 0 && counts[charges.intValue - 1].toInt() > 0) {
                Theme.styledText(
                    LocalizedText.localize(
                        "Этой батарейки нет в ранце, она в контейнере — достанем её и сразу используем.",
                        "This battery is in a container, not your backpack. It'll be taken out and used right away."
                    ),
                    12,
                    ThemeColors.currentTheme().textSecondary,
                    false,
                    null,
                    0,
                    null,
                    0f,
                    false,
                    composer,
                    48,
                    504
                )
            }
            composer.endReplaceGroup()
        } else {
            // With no stock at any level, only this hint is shown, and the level picker and echo
            // toggle are left out of the composition.
            composer.startReplaceGroup(1025465474)
            Theme.styledText(
                LocalizedText.localize(
                    "Батареек нет — они выпадают при хаке",
                    "No batteries. They drop when you hack"
                ),
                12,
                ThemeColors.currentTheme().textSecondary,
                false,
                null,
                0,
                null,
                0f,
                false,
                composer,
                48,
                504
            )
            composer.endReplaceGroup()
        }

        // Row with the close chip and the action button
        val rowModifier = modifier.fillMaxWidth(1f)
        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Top, composer, 6)
        val rowHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val rowMaterialized = composer.materialize(rowModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            // The row gives the close chip weight 1 and the use-button box weight 1.4, so the
            // width left after the 8dp gap splits 1 : 1.4. In a 320dp row, 312dp remain, giving
            // the chip 130dp and the box 182dp.
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != rowHash) {
            composer.updateRememberedValue(rowHash)
            composer.apply(rowHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(rowMaterialized, ComposeUiNode.SetModifier)

        val rowScope = RowScopeInstance
        val closeLabel = Messages.closeLabel()
        val closeColor = ThemeColors.currentTheme().textSecondary
        val closeModifier = with(rowScope) { modifier.weight(1f, true) }
        val buttonHeight = 44.dp
        composer.startReplaceGroup(1884792558)
        val closeInvalid = composer.changed(onSelect)
        var close = composer.rememberedValue()
        if (closeInvalid || close === Composer.Empty) {
            // The close action is rebuilt only when a different onSelect is passed, so the chip
            // otherwise keeps a stable callback.
            close = CloseAction(0, onSelect)
            composer.updateRememberedValue(close)
        }
        composer.endReplaceGroup()
        Theme.chip(
            closeLabel,
            closeColor,
            false,
            false,
            closeModifier,
            buttonHeight,
            0,
            null,
            close as () -> Unit,
            composer,
            196608,
            204
        )

        val canUse = counts[charges.intValue - 1].toInt() > 0 &&
            (charges.intValue <= maxLevel || charges.intValue == 9) &&
            energy > 0 &&
            !showHint.value

        val boxModifier = with(rowScope) { modifier.weight(1.4f, true) }
        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val boxHash = composer.compoundKeyHash
        val boxLocals = composer.currentCompositionLocalMap
        val boxMaterialized = composer.materialize(boxModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            // This box holds the use button. The button is enabled only when the chosen level has
            // stock, is unlocked or is level 9, energy is above zero and no hint is showing. With
            // maxLevel 5, level 6 stays disabled even with stock, while level 9 skips the lock
            // test.
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != boxHash) {
            composer.updateRememberedValue(boxHash)
            composer.apply(boxHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(boxMaterialized, ComposeUiNode.SetModifier)

        val r7 = if (charges.intValue == 9) {
            // For the echo battery, the label joins the turn-on text and the top-up message for
            // the current energy with " · "; every other level shows the volume label for that
            // level.
            Messages.turnOnLabel() + " · " + Messages.echoTopUpMessage(energy)
        } else {
            Messages.volumeLabel(GameScreens.cubeVolume(charges.intValue, viewModel))
        }
        val labelColor = ThemeColors.currentTheme().accent
        val busy = showHint.value
        val buttonModifier = modifier.fillMaxWidth(1f)
        composer.startReplaceGroup(-1257142171)
        val useInvalid = composer.changed(energy) or composer.changedInstance(viewModel)
        var use = composer.rememberedValue()
        if (useInvalid || use === Composer.Empty) {
            // The use action is keyed only on energy and the viewModel instance, because charges,
            // expanded and showHint are passed as state holders.
            val action = UseBatteryAction(energy, viewModel, charges, expanded, showHint)
            composer.updateRememberedValue(action)
            use = action
        }
        composer.endReplaceGroup()
        ActionButton(
            r7,
            labelColor,
            busy,
            canUse,
            buttonModifier,
            buttonHeight,
            use as () -> Unit,
            composer,
            221184,
            0
        )
        composer.endNode()
        composer.endNode()

        composer.startReplaceGroup(1025534894)
        if (energy <= 0) {
            // The no-signal warning goes into the column below the row, after the box and row
            // nodes are closed; the last endNode then closes the column.
            Theme.styledText(
                Messages.noSignalMessage(),
                12,
                ThemeColors.currentTheme().warning,
                false,
                null,
                0,
                null,
                0f,
                false,
                composer,
                48,
                504
            )
        }
        composer.endReplaceGroup()
        composer.endNode()
        }
        // Runs the content lambda at once with this composer and a zero change mask. The cast
        // works because a composable lambda with no parameters can be called as a function of the
        // composer and its change mask.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

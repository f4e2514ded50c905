/*
 * Draws one of four composable variants chosen by kind: a bordered, selectable box (0), a play
 * block with an optional mark (1), a pressable action (2), and a column with a level chooser and a
 * close chip (3). Each secondary constructor fixes kind and packs its arguments into the five
 * shared fields. invoke wraps the chosen branch in a lambda and runs it at once with the given
 * composer. Every branch remembers its click or toggle handlers in replace groups. A handler is
 * rebuilt only when one of its inputs changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import java.io.Serializable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** Composable-содержимое нескольких элементов экрана; какой вариант рисуется, задаёт [kind]. */
private class UiRenderer(
    private val kind: Int,
    private val label: Serializable?,
    private val precise: Boolean,
    private val data: Any?,
    private val callback: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Kind 0: label holds the text, precise holds selected, data holds the shape, and callback
     * holds the colour state.
     */
    constructor(shape: androidx.compose.ui.graphics.Shape, selected: Boolean, colorState: State<*>, text: String) :
        this(0, text, selected, shape, colorState)

    /**
     * Kind 1: label holds the key, precise holds showMarks, data holds counts, and callback holds
     * marks.
     */
    constructor(key: String, counts: LinkedHashMap<*, *>, showMarks: Boolean, marks: SnapshotStateMap<String, *>) :
        this(1, key, showMarks, counts, marks)

    /**
     * Kind 2: the order differs from kind 1. label holds counts, data holds items, and callback
     * holds marks.
     */
    constructor(items: List<*>, marks: SnapshotStateMap<String, *>, flag: Boolean, counts: LinkedHashMap<*, *>) :
        this(2, counts, flag, items, marks)

    /**
     * Kind 3: label holds the title, data holds the view model, and callback holds onClose.
     */
    constructor(precise: Boolean, viewModel: GameViewModel, title: String, onClose: Function1<*, *>) :
        this(3, title, precise, viewModel, onClose)

    /**
     * The branches read changedFlags from this call, not the 0 passed to content below.
     */
    override fun invoke(composerObject: Any?, changedFlags: Any?): Any? {
        val modifier = Modifier
        val empty = Composer.Empty
        val flag = precise
        val extra = callback
        val text = label
        val payload = data
        val content: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                val composer = composerObject as Composer
                // The group is skipped only when the low two bits equal 2 and the composer is
                // skipping. For example, flags 6 (binary 110) skip, while flags 1 recompose.
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val baseModifier = modifier.fillMaxWidth(1.0f).heightIn(36.dp)
                    val color = ((extra as State<*>).value as Color)
                    val shape = payload as androidx.compose.ui.graphics.Shape
                    // The border uses the same shape as the background. It takes the accent colour
                    // when selected and the theme border colour otherwise. The 4dp horizontal
                    // padding sits inside the border.
                    val boxModifier = (baseModifier.background(color, shape).border(1.dp, if (flag) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().border, shape)).padding(horizontal = 4.dp)
                    composer.startReplaceGroup(-222706750)
                    val flagChanged = composer.changed(flag)
                    var toggle = composer.rememberedValue()
                    // Composer.Empty means nothing is stored yet on the first composition. After
                    // that, the toggle lambda is rebuilt only when flag changes.
                    if (flagChanged || toggle == empty) { toggle = ToggleStateLambda(2, flag); composer.updateRememberedValue(toggle) }
                    val onToggle = (toggle as Function1<*, *>)
                    composer.endReplaceGroup()
                    val semanticsModifier = boxModifier.semantics(false, onToggle)
                    val alignment = Alignment.Center
                    val title = (text as String)
                    BoxWithConstraintsCall(semanticsModifier, alignment, composableLambda(composer, -1376379503, true, ScreenLambda3(title, flag, 0)), composer, 3120, 4)
                }
            }
            1 -> {
                val composer = composerObject as Composer
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The key both builds the ItemInfo and looks up its count.
                    val key = (text as String)
                    val item = ItemInfo(key)
                    // A key missing from counts gives null and is shown as 0. The mark argument is
                    // the key's presence in marks when flag is set, and null otherwise.
                    val count = (payload as LinkedHashMap<*, *>)[key] as Int?
                    GameScreens.renderPlayBlock(item, count ?: 0, false,
                        if (flag) (extra as SnapshotStateMap<String, *>).containsKey(key) else null, composer, 0, 4)
                }
            }
            2 -> {
                val composer = composerObject as Composer
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-51019199)
                    val items = (payload as List<*>)
                    val itemsChanged = composer.changedInstance(items)
                    val marks = (extra as SnapshotStateMap<String, *>)
                    // `or` is used instead of `||` so every changed and changedInstance call runs
                    // on every pass. Each one stores its argument in the slot table, so
                    // short-circuiting would leave those slots stale.
                    val marksChanged = itemsChanged or composer.changed(marks)
                    val flagValue = precise
                    val flagChanged = marksChanged or composer.changed(flagValue)
                    val counts = (text as LinkedHashMap<*, *>)
                    val anyChanged = flagChanged or composer.changedInstance(counts)
                    var action = composer.rememberedValue()
                    if (anyChanged || action == empty) {
                        // The runner captures all four inputs, which is why any of them changing
                        // replaces it.
                        val runner = ActionRunner2(2, items, marks, counts, flagValue)
                        composer.updateRememberedValue(runner); action = runner
                    }
                    val onClick = (action as Function0<Unit>)
                    composer.endReplaceGroup()
                    // The label lambda receives the same flag that the click runner uses.
                    Theme.pressableBox(false, null, null, false, onClick,
                        composableLambda(composer, -2078717539, true, ActionLabelLambda(5, flagValue)),
                        composer, 196608, 15)
                }
            }
            else -> {
                val composer = composerObject as Composer
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column uses 10dp spacing between children, aligned to the start.
                    val measurePolicy = columnMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // The column node is emitted by hand. A new node is created while inserting
                    // and the existing one is reused otherwise. Measure policy, locals, key hash
                    // and modifier are then written to it, and endNode at the bottom closes it.
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(factory) else composer.useNode()
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when inserting or when it differs from the
                    // remembered value.
                    if (composer.inserting || composer.rememberedValue() != keyHash) Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)
                    val ru: String; val en: String
                    // The heading depends on precise, and LocalizedText.localize picks the Russian
                    // or English form.
                    if (flag) { ru = "УРОВЕНЬ ТОЧНОГО УДАРА"; en = "PRECISE STRIKE LEVEL" }
                    else { ru = "УРОВЕНЬ УДАРА"; en = "STRIKE LEVEL" }
                    Theme.styledText(LocalizedText.localize(ru, en), 12, ThemeColors.currentTheme().textSecondary,
                        true, null, 0, null, 0.0f, false, composer, 3120, 496)
                    val viewModel = (payload as GameViewModel)
                    val player = viewModel.player
                    // A null player is treated as level 1.
                    val playerLevel = player?.level ?: 1
                    // Eight entries are built, and each level above the player's is marked. For
                    // example, playerLevel 3 marks levels 4 to 8, which is five entries.
                    val levels = (1..8).map { level ->
                        val presets = FireLevels.presetSizes
                        // Counts are looked up by the level's label formatted in the view model's
                        // language.
                        val count = viewModel.countFor(FireLevels.formatLevel(level, viewModel.language))
                        LevelEntry(level, count, level > playerLevel)
                    }
                    val selectedIndex = viewModel.cellFlags.intValue
                    composer.startReplaceGroup(1064321017)
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var selectHandler = composer.rememberedValue()
                    // The select handler depends only on the view model instance.
                    if (viewModelChanged || selectHandler == empty) { selectHandler = ValueDispatcher(1, viewModel); composer.updateRememberedValue(selectHandler) }
                    val onSelect = (selectHandler as Function1<*, *>)
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1064322892)
                    // The view model is checked again here because each replace group keeps its
                    // own slots.
                    val levelHandlerChanged = composer.changedInstance(viewModel) or composer.changed(flag)
                    var levelHandler = composer.rememberedValue()
                    if (levelHandlerChanged || levelHandler == empty) { levelHandler = ActionLambda6(viewModel, flag, 2); composer.updateRememberedValue(levelHandler) }
                    val onLevel = (levelHandler as Function1<*, *>)
                    composer.endReplaceGroup()
                    DialogUi.ItemChooser((text as String), levels, selectedIndex, onSelect, onLevel, null, null, false, null, composer, 0, 480)
                    val closeText = Strings.closeLabel()
                    val buttonModifier = modifier.fillMaxWidth(1.0f)
                    composer.startReplaceGroup(1064329745)
                    // The close callback comes from callback and is adapted to a no-argument click
                    // by DiscardCall.
                    val onClose = (extra as Function1<*, *>)
                    val closeChanged = composer.changed(onClose)
                    var closeHandler = composer.rememberedValue()
                    if (closeChanged || closeHandler == empty) { closeHandler = DiscardCall(0, onClose); composer.updateRememberedValue(closeHandler) }
                    val onClick = (closeHandler as Function0<Unit>)
                    composer.endReplaceGroup()
                    Theme.chip(closeText, 0L, false, false, buttonModifier, 0.0f, 0, null, onClick, composer, 24576, 238)
                    // This closes the node opened by startReusableNode above.
                    composer.endNode()
                }
            }
        }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composerObject as Composer, 0)
        // invoke always returns Unit, whatever branch ran.
        return Unit
    }
}

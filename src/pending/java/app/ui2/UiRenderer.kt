package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import java.io.Serializable

/** Composable-содержимое нескольких элементов экрана; какой вариант рисуется, задаёт [kind]. */
private class UiRenderer(
    private val kind: Int,
    private val label: Serializable?,
    private val precise: Boolean,
    private val data: Any?,
    private val callback: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Kind 0: label holds the text, data the shape, and callback the color state.
     */
    constructor(shape: L0.V_2, selected: Boolean, colorState: State<*>, text: String) :
        this(0, text, selected, shape, colorState)

    /**
     * Kind 1: label holds the item key, data the counts map, and callback the marks map.
     */
    constructor(key: String, counts: LinkedHashMap<*, *>, showMarks: Boolean, marks: SnapshotStateMap<String, *>) :
        this(1, key, showMarks, counts, marks)

    /**
     * Kind 2 stores the arguments in a different order: counts go to label and items to data.
     */
    constructor(items: List<*>, marks: SnapshotStateMap<String, *>, flag: Boolean, counts: LinkedHashMap<*, *>) :
        this(2, counts, flag, items, marks)

    /**
     * Kind 3: label holds the title, data the view model, and callback the close handler.
     */
    constructor(precise: Boolean, viewModel: GameViewModel, title: String, onClose: Function1<*, *>) :
        this(3, title, precise, viewModel, onClose)

    /**
     * Each branch casts label, data and callback back to the types its constructor stored, so a
     * kind paired with the wrong fields fails with ClassCastException. Always returns Unit.
     */
    override fun invoke(composerObject: Any?, changedFlags: Any?): Any? {
        val modifier = Modifier
        val empty = s0.l_2.a
        val flag = precise
        val extra = callback
        val text = label
        val payload = data
        when (kind) {
            0 -> {
                val composer = composerObject as Composer
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val baseModifier = androidx.compose.foundation.layout.d_2.g(
                        androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), 36, 0.0f, 2)
                    val color = ((extra as State<*>).value as L0.x).a
                    val shape = payload as L0.V_2
                    val boxModifier = androidx.compose.foundation.layout.a_2.k(
                        q3.a_2.j(androidx.compose.foundation.a_2.b(baseModifier, color, shape), 1,
                            if (flag) Theme.colors().accent else Theme.colors().border, shape), 4, 0.0f, 2)
                    composer.X(-222706750)
                    val flagChanged = composer.h(flag)
                    var toggle = composer.M()
                    // The remembered toggle is rebuilt only when flag changed or the slot still
                    // holds the empty sentinel, so it never captures a stale flag.
                    if (flagChanged || toggle == empty) { toggle = ToggleStateLambda(2, flag); composer.h0(toggle) }
                    val onToggle = (toggle as Function1<*, *>)
                    composer.q(false)
                    val semanticsModifier = j1.m_2.b(boxModifier, false, onToggle)
                    val alignment = E0.b_2.Q
                    val title = (text as String)
                    c0.c_2.a(semanticsModifier, alignment, A0.h_2.b(-1376379503, ScreenLambda3(title, flag, 0), composer), composer, 3120, 4)
                }
            }
            1 -> {
                val composer = composerObject as Composer
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val key = (text as String)
                    val item = ItemInfo(key)
                    // A key missing from counts is shown as 0.
                    val count = (payload as LinkedHashMap<*, *>)[key] as Int?
                    GameScreens.renderPlayBlock(item, count ?: 0, false,
                        if (flag) (extra as SnapshotStateMap<String, *>).containsKey(key) else null, composer, 0, 4)
                }
            }
            2 -> {
                val composer = composerObject as Composer
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    composer.X(-51019199)
                    val items = (payload as List<*>)
                    val itemsChanged = composer.i(items)
                    val marks = (extra as SnapshotStateMap<String, *>)
                    // The changes are OR-ed together, so a change in any of items, marks, flag or
                    // counts rebuilds the runner.
                    val marksChanged = itemsChanged or composer.g(marks)
                    val flagValue = precise
                    val flagChanged = marksChanged or composer.h(flagValue)
                    val counts = (text as LinkedHashMap<*, *>)
                    val anyChanged = flagChanged or composer.i(counts)
                    var action = composer.M()
                    if (anyChanged || action == empty) {
                        val runner = ActionRunner2(2, items, marks, counts, flagValue)
                        composer.h0(runner); action = runner
                    }
                    val onClick = (action as Function0<Unit>)
                    composer.q(false)
                    UiKit.toggleButton(false, null, null, false, onClick,
                        A0.h_2.b(-2078717539, ActionLabelLambda(5, flagValue), composer),
                        composer, 196608, 15)
                }
            }
            else -> {
                val composer = composerObject as Composer
                if (((changedFlags as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val measurePolicy = c0.u_2.a(c0.j_2.g(10), E0.b_2.Y, composer, 6)
                    val keyHash = composer.P
                    val locals = composer.n()
                    val columnModifier = E0.a_2.c(modifier, composer)
                    val factory = c1.j_2.b
                    composer.b0()
                    if (composer.O) composer.m(factory) else composer.k0()
                    s0.d_2.Y(c1.j_2.f, measurePolicy, composer)
                    s0.d_2.Y(c1.j_2.e, locals, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != keyHash) B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                    s0.d_2.Y(c1.j_2.d, columnModifier, composer)
                    val ru: String; val en: String
                    // The heading text depends only on flag.
                    if (flag) { ru = "УРОВЕНЬ ТОЧНОГО УДАРА"; en = "PRECISE STRIKE LEVEL" }
                    else { ru = "УРОВЕНЬ УДАРА"; en = "STRIKE LEVEL" }
                    UiKit.styledText(LocalizedText.localize(ru, en), 12, Theme.colors().mutedText,
                        true, null, 0, null, 0.0f, false, composer, 3120, 496)
                    val viewModel = (payload as GameViewModel)
                    val player = viewModel.player
                    val playerLevel = player?.level ?: 1
                    // The list always has eight levels. Levels above the player's level get true
                    // as the third field, and a missing player counts as level 1.
                    val levels = (1..8).map { level ->
                        val presets = FireLevels.presetSizes
                        val count = viewModel.countFor(FireLevels.formatLevel(level, viewModel.language))
                        LevelEntry(level, count, level > playerLevel)
                    }
                    val selectedIndex = viewModel.cellFlags.h()
                    composer.X(1064321017)
                    val viewModelChanged = composer.i(viewModel)
                    var selectHandler = composer.M()
                    if (viewModelChanged || selectHandler == empty) { selectHandler = ValueDispatcher(1, viewModel); composer.h0(selectHandler) }
                    val onSelect = (selectHandler as Function1<*, *>)
                    composer.q(false)
                    composer.X(1064322892)
                    // The handler captures both viewModel and flag, so a change in either rebuilds
                    // it.
                    val levelHandlerChanged = composer.i(viewModel) or composer.h(flag)
                    var levelHandler = composer.M()
                    if (levelHandlerChanged || levelHandler == empty) { levelHandler = ActionLambda6(viewModel, flag, 2); composer.h0(levelHandler) }
                    val onLevel = (levelHandler as Function1<*, *>)
                    composer.q(false)
                    DialogUi.ItemChooser((text as String), levels, selectedIndex, onSelect, onLevel, null, null, false, null, composer, 0, 480)
                    val closeText = Strings.closeLabel()
                    val buttonModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    composer.X(1064329745)
                    val onClose = (extra as Function1<*, *>)
                    val closeChanged = composer.g(onClose)
                    var closeHandler = composer.M()
                    // The close callback is wrapped and remembered, and it is rebuilt only when
                    // the onClose instance changes.
                    if (closeChanged || closeHandler == empty) { closeHandler = DiscardCall(0, onClose); composer.h0(closeHandler) }
                    val onClick = (closeHandler as Function0<Unit>)
                    composer.q(false)
                    UiKit.actionButton(closeText, 0L, false, false, buttonModifier, 0.0f, 0, null, onClick, composer, 24576, 238)
                    composer.q(true)
                }
            }
        }
        return Unit
    }
}

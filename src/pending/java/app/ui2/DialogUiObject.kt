package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The members of DialogUi.kt under the class name their callers use (DialogUi.X from Kotlin and
 * Java alike); each one calls the file's own function.
 */
object DialogUi {
    /**
     * Picks [steps] (1..8) on the count row: a tick when the count changes, the count goes to
     * [onDelta] and the row's highlight moves to it.
     */
    @JvmStatic fun selectStepCount(scope: CoroutineScope, onDelta: (Long) -> Unit, items: ArrayList<Any>, widthState: MutableState<Float>, tag: String, sizeState: MutableState<Float>, highlight: Animatable<Float, AnimationVector1D>, offsetState: MutableState<Float>, steps: Int, dragging: Boolean) {
        val target = steps.toFloat()
        if (sizeState.value == target && dragging) return
        Haptics.playTap()
        sizeState.value = target
        onDelta(steps.toLong())
        scope.launch { highlight.animateTo(target) }
    }

    @JvmField val ColorLocal = app.ui2.ColorLocal
    /** The open state of the sheet around the caller (the Java panel handlers read it as sharedState). */
    @JvmField val sharedState = app.ui2.SheetStateLocal

    @JvmStatic @Composable fun ObserveToggle(value: Boolean) = app.ui2.ObserveToggle(value)
    @JvmStatic fun launchScrollIfNeeded(offset: Animatable<Float, AnimationVector1D>, density: Density, scope: CoroutineScope, flag: MutableState<Boolean>, alpha: Animatable<Float, AnimationVector1D>, onClose: State<() -> Unit>, target: Float) = app.ui2.launchScrollIfNeeded(offset, density, scope, flag, alpha, onClose, target)
    @JvmStatic fun layoutTextSize(text: String, maxWidth: Float, padding: Float): Pair<Float, Int> = app.ui2.layoutTextSize(text, maxWidth, padding)
    @JvmStatic fun shrinkFontSize(text: String, width: Float, start: Float, scale: Float): Float = app.ui2.shrinkFontSize(text, width, start, scale)
    @JvmStatic @Composable fun MessageDialog(visible: Boolean, onClose: () -> Unit, title: String, subtitle: String? = null, timeout: Color = ThemeColors.currentTheme().accent, state: MutableState<String>? = null, fieldPrompt: String = "", items: List<Notice>) = app.ui2.MessageDialog(visible, onClose, title, subtitle, timeout, state, fieldPrompt, items)
    @JvmStatic @Composable fun TextInputDialog(title: String, subtitle: String?, timeout: Color, state: MutableState<String>?, fieldPrompt: String, items: List<Notice>) = app.ui2.TextInputDialog(title, subtitle, timeout, state, fieldPrompt, items)
    @JvmStatic @Composable fun ChoiceDialog(visible: Boolean, onClose: () -> Unit, subtitle: String?, items: List<Pair<String, () -> Unit>>) = app.ui2.ChoiceDialog(visible, onClose, subtitle, items)
    @JvmStatic @Composable fun ItemList(title: String?, items: List<Pair<String, () -> Unit>>) = app.ui2.ItemList(title, items)
    @JvmStatic @Composable fun SheetContainer(visible: Boolean, onBack: () -> Unit, content: ((Float) -> Unit)? = null, onClose: (() -> Unit)? = null, body: @Composable () -> Unit) = app.ui2.SheetContainer(visible, onBack, content, onClose, body)
    @JvmStatic @Composable fun DialogFrame(visible: Boolean, onClose: () -> Unit, content: @Composable () -> Unit) = app.ui2.DialogFrame(visible, onClose, content)
    @JvmStatic fun launchOnce(scope: CoroutineScope, done: MutableState<Boolean>, alpha: Animatable<Float, AnimationVector1D>, offset: Animatable<Float, AnimationVector1D>, onClose: State<() -> Unit>, onFinished: (() -> Unit)?) = app.ui2.launchOnce(scope, done, alpha, offset, onClose, onFinished)
    @JvmStatic @Composable fun SegmentSelector(title: String, items: List<Pair<Any?, String>>, selected: Any?, onPick: (Any?) -> Unit) = app.ui2.SegmentSelector(title, items, selected, onPick)
    @JvmStatic @Composable fun OptionsDialog(visible: Boolean, onClose: () -> Unit, items: List<Any?> = listOf(DefaultAction), enabled: Boolean = false, fallback: Boolean = false, content: @Composable () -> Unit) = app.ui2.OptionsDialog(visible, onClose, items, enabled, fallback, content)
    @JvmStatic @Composable fun ResultsList(items: List<Any?>, visible: Boolean, enabled: Boolean, count: Int, config: SheetNavigator, onClose: () -> Unit, onCancel: () -> Unit, content: (Any?) -> Unit, body: @Composable () -> Unit) = app.ui2.ResultsList(items, visible, enabled, count, config, onClose, onCancel, content, body)
    @JvmStatic @Composable fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit, bits: Color = ThemeColors.currentTheme().accent, count: Int = 12) = app.ui2.SwitchRow(title, checked, onChange, bits, count)
    @JvmStatic @Composable fun TextFieldRow(value: String, onChange: (String) -> Unit, prompt: String, bits: Color = ThemeColors.currentTheme().accent, modifier: Modifier = Modifier, more: Int = 14, flag: Boolean = false, flag2: Boolean = true, flag3: Boolean = true, flag4: Boolean = false, count: KeyboardType = KeyboardType.Text, type: AutofillKind? = null, onAction: (() -> Unit)? = null) = app.ui2.TextFieldRow(value, onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction)
    @JvmStatic @Composable fun ActionDialog(title: String, subtitle: String? = null, bits: Color, visible: Boolean = true, count: Int = 600, weight: Dp = 50.dp, flag: Boolean = true, number: Int? = null, enabled: Boolean = true, tag: String? = null, level: Int = 13, modifier: Modifier, extraTag: String? = null, dense: Boolean = false, available: Boolean = true, accented: Boolean = false, muted: Boolean = false, onClose: (() -> Unit)? = null, onConfirm: (() -> Unit)? = null, onCancel: (() -> Unit)? = null, onExtra: (() -> Unit)? = null, onHold: () -> Unit) = app.ui2.ActionDialog(title, subtitle, bits, visible, count, weight, flag, number, enabled, tag, level, modifier, extraTag, dense, available, accented, muted, onClose, onConfirm, onCancel, onExtra, onHold)
    @JvmStatic @Composable fun CardRow(title: String, subtitle: String?, bits: Color, visible: Boolean, count: Int, weight: Dp, flag: Boolean, number: Int?, enabled: Boolean, tag: String?, level: Int, modifier: Modifier, extraTag: String?, dense: Boolean, available: Boolean, accented: Boolean, muted: Boolean, onClose: (() -> Unit)?, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?, onExtra: (() -> Unit)?, onHold: () -> Unit) = app.ui2.CardRow(title, subtitle, bits, visible, count, weight, flag, number, enabled, tag, level, modifier, extraTag, dense, available, accented, muted, onClose, onConfirm, onCancel, onExtra, onHold)
    @JvmStatic fun readFlag(state: MutableState<Boolean>): Boolean = app.ui2.readFlag(state)
    @JvmStatic @Composable fun ItemChooser(title: String, items: ArrayList<ItemState>, selected: Int, onSelect: (Int) -> Unit, onA: ((Int) -> String?)? = null, onB: ((Int) -> Unit)? = null, onC: ((Int) -> Unit)? = null, enabled: Boolean = true, onD: ((String) -> Unit)? = null) = app.ui2.ItemChooser(title, items, selected, onSelect, onA, onB, onC, enabled, onD)
    @JvmStatic @Composable fun ItemPicker(title: String, items: ArrayList<ItemState>, selected: Int, onSelect: (Int) -> Unit, onA: ((Int) -> String?)?, onB: ((Int) -> Unit)?, onC: ((Int) -> Unit)?, enabled: Boolean, onD: ((String) -> Unit)?) = app.ui2.ItemPicker(title, items, selected, onSelect, onA, onB, onC, enabled, onD)
    @JvmStatic fun isActionable(items: List<ItemState>, index: Int): Boolean = app.ui2.isActionable(items, index)
    @JvmStatic fun handleSelection(scope: CoroutineScope, onSelect: (Int) -> Unit, items: ArrayList<ItemState>, report: State<((String) -> Unit)?>, title: String, message: MutableState<String?>, shake: Animatable<Float, AnimationVector1D>, selected: State<Int>, index: Int, allowed: Boolean) = app.ui2.handleSelection(scope, onSelect, items, report, title, message, shake, selected, index, allowed)
    @JvmStatic @Composable fun ButtonBar(color: Color = ThemeColors.currentTheme().accent, content: @Composable () -> Unit) = app.ui2.ButtonBar(color, content)

    // shrinkFontSize for a width in dp, as a font size.
    @JvmStatic fun fitFontSize(text: String, maxWidth: Dp, start: Float, scale: Float): TextUnit = app.ui2.shrinkFontSize(text, maxWidth.value, start, scale).sp

    @JvmStatic fun isActive(state: State<*>): Boolean = state.value == true

    @JvmStatic @Composable fun toggleRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit, bits: Color = ThemeColors.currentTheme().accent, count: Int = 12) = app.ui2.SwitchRow(title, checked, onChange, bits, count)

    // The compiled call form of toggleRow that decompiled callers use, the color as packed ARGB (ColorKt's
    // Color(Long)); a set bit n of defaults takes parameter n's default.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic @JvmName("toggleRowCall") fun toggleRow(title: String, checked: Boolean, onChange: (Boolean) -> Any?, bits: Long, count: Int, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        toggleRow(title, checked, onChange as (Boolean) -> Unit, if ((defaults and 8) != 0) ThemeColors.currentTheme().accent else Color(bits), if ((defaults and 16) != 0) 12 else count)
    }

    @JvmStatic @Composable fun textFieldRow(value: String, onChange: (String) -> Unit, prompt: String, bits: Color = ThemeColors.currentTheme().accent, modifier: Modifier = Modifier, more: Int = 14, flag: Boolean = false, flag2: Boolean = true, flag3: Boolean = true, flag4: Boolean = false, count: KeyboardType = KeyboardType.Text, type: AutofillKind? = null, onAction: (() -> Unit)? = null) = app.ui2.TextFieldRow(value, onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction)

    // The compiled call form of textFieldRow that decompiled callers use (two changed words, then the
    // defaults bits). The keyboard type comes as its Int: KeyboardType has no public constructor from an
    // Int, so it is taken only as its default (bit 10), which every such caller sets.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic @JvmName("textFieldRowCall") fun textFieldRow(value: String, onChange: (String) -> Any?, prompt: String, bits: Color, modifier: Modifier?, more: Int, flag: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, count: Int, type: AutofillKind?, onAction: (() -> Unit)?, composer: Composer, changed: Int, changed1: Int, defaults: Int) = composeWith(composer) {
        textFieldRow(
            value, onChange as (String) -> Unit, prompt,
            if ((defaults and 8) != 0) ThemeColors.currentTheme().accent else bits,
            if ((defaults and 16) != 0) Modifier else modifier ?: Modifier,
            if ((defaults and 32) != 0) 14 else more,
            flag && (defaults and 64) == 0,
            flag2 || (defaults and 128) != 0,
            flag3 || (defaults and 256) != 0,
            flag4 && (defaults and 512) == 0,
            KeyboardType.Text,
            if ((defaults and 2048) != 0) null else type,
            if ((defaults and 4096) != 0) null else onAction,
        )
    }

    @JvmStatic @Composable fun textField(value: String, onChange: (String) -> Unit, prompt: String, bits: Color = ThemeColors.currentTheme().accent, modifier: Modifier = Modifier, more: Int = 14, flag: Boolean = false, flag2: Boolean = true, flag3: Boolean = true, flag4: Boolean = false, count: KeyboardType = KeyboardType.Text, type: AutofillKind? = null, onAction: (() -> Unit)? = null) = app.ui2.TextFieldRow(value, onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction)

    // textField in the compiled call form, as textFieldRow's above.
    @JvmStatic @JvmName("textFieldCall") fun textField(value: String, onChange: (String) -> Any?, prompt: String, bits: Color, modifier: Modifier?, more: Int, flag: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, count: Int, type: AutofillKind?, onAction: (() -> Unit)?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        textFieldRow(value, onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction, composer, changed, changed1, defaults)

    @JvmStatic @Composable fun showOptions(visible: Boolean, onClose: () -> Unit, items: List<Any?>, content: @Composable () -> Unit) = app.ui2.OptionsDialog(visible, onClose, items, content = content)
}

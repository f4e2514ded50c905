/*
 * Exposes the package's dialog, sheet and form-row functions as static members of one object, so
 * Java code calls them as DialogUi members. Most members just forward. A second group takes the
 * composer, the changed words and a defaults mask after the ordinary arguments, and rebuilds the
 * call from them. In that mask a set bit n means parameter n takes its declared default, colours
 * arrive as packed Long values converted with asColor, and sizes arrive as Float turned into dp.
 * composeWith then runs the rebuilt call on the given composer. Because each default is written
 * out twice, a default changed in a forwarding member has to be changed in its mask form as well.
 */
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
import androidx.compose.foundation.layout.fillMaxWidth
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
        // The row's current value is kept in sizeState; while dragging, a move that stays on the
        // same step returns here without a tick, while a tap (dragging false) always ticks and
        // reports, even on the step already picked.
        val target = steps.toFloat()
        if (sizeState.value == target && dragging) return
        Haptics.playTap()
        sizeState.value = target
        // onDelta receives the picked count itself, e.g. steps = 3 gives 3L, not the difference
        // from the previous pick.
        onDelta(steps.toLong())
        // The highlight animates in scope, so this returns at once; a later pick started before it
        // ends takes over the running animation.
        scope.launch { highlight.animateTo(target) }
    }

    /**
     * Holds the same object as the package-level ColorLocal, read from Java as a static field.
     */
    @JvmField val ColorLocal = app.ui2.ColorLocal
    /** The open state of the sheet around the caller (the Java panel handlers read it as sharedState). */
    @JvmField val sharedState = app.ui2.SheetStateLocal

    @JvmStatic @Composable fun ObserveToggle(value: Boolean) = app.ui2.ObserveToggle(value)
    /** The call form BooleanActionLambda uses: the changed flags and the composer before the value. */
    @JvmStatic fun ObserveToggle(changed: Int, composer: Composer, value: Boolean) = composeWith(composer) { app.ui2.ObserveToggle(value) }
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
    /**
     * The default list holds only DefaultAction; the mask form of OptionsDialog below rebuilds the
     * same default, so change them together.
     */
    @JvmStatic @Composable fun OptionsDialog(visible: Boolean, onClose: () -> Unit, items: List<Any?> = listOf(DefaultAction), enabled: Boolean = false, fallback: Boolean = false, content: @Composable () -> Unit) = app.ui2.OptionsDialog(visible, onClose, items, enabled, fallback, content)
    @JvmStatic @Composable fun ResultsList(items: List<Any?>, visible: Boolean, enabled: Boolean, count: Int, config: SheetNavigator, onClose: () -> Unit, onCancel: () -> Unit, content: (Any?) -> Unit, body: @Composable () -> Unit) = app.ui2.ResultsList(items, visible, enabled, count, config, onClose, onCancel, content, body)
    /** The call form ListDispatchFunction uses: the map session in the navigator's place (a sheet navigator is kept per call site) and the body compiled. */
    @JvmStatic fun ResultsList(items: List<Any?>, visible: Boolean, enabled: Boolean, count: Int, session: MapSessionState, onClose: Function0<*>, onCancel: Function0<*>, content: Function1<*, *>,
                               body: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int) = composeWith(composer) {
        // A SheetNavigator is remembered here, so it lasts as long as this call site and survives
        // recomposition. The untyped callbacks are wrapped in typed lambdas that drop their
        // results, and body is invoked with the current composer and a changed word of 0.
        @Suppress("UNCHECKED_CAST")
        app.ui2.ResultsList(items, visible, enabled, count, androidx.compose.runtime.remember { SheetNavigator() }, { onClose() }, { onCancel() }, { (content as (Any?) -> Any?)(it) },
            { body.invoke(androidx.compose.runtime.currentComposer, 0) })
    }
    @JvmStatic @Composable fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit, bits: Color = ThemeColors.currentTheme().accent, count: Int = 12) = app.ui2.SwitchRow(title, checked, onChange, bits, count)
    @JvmStatic @Composable fun TextFieldRow(value: String, onChange: (String) -> Unit, prompt: String, bits: Color = ThemeColors.currentTheme().accent, modifier: Modifier = Modifier, more: Int = 14, flag: Boolean = false, flag2: Boolean = true, flag3: Boolean = true, flag4: Boolean = false, count: KeyboardType = KeyboardType.Text, type: AutofillKind? = null, onAction: (() -> Unit)? = null) = app.ui2.TextFieldRow(value, onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction)
    /**
     * These defaults, 600, 50.dp and 13 among them, are repeated in the mask form of ActionDialog
     * further down, which must restore the same values.
     */
    @JvmStatic @Composable fun ActionDialog(title: String, subtitle: String? = null, bits: Color, visible: Boolean = true, count: Int = 600, weight: Dp = 50.dp, flag: Boolean = true, number: Int? = null, enabled: Boolean = true, tag: String? = null, level: Int = 13, modifier: Modifier, extraTag: String? = null, dense: Boolean = false, available: Boolean = true, accented: Boolean = false, muted: Boolean = false, onClose: (() -> Unit)? = null, onConfirm: (() -> Unit)? = null, onCancel: (() -> Unit)? = null, onExtra: (() -> Unit)? = null, onHold: () -> Unit) = app.ui2.ActionDialog(title, subtitle, bits, visible, count, weight, flag, number, enabled, tag, level, modifier, extraTag, dense, available, accented, muted, onClose, onConfirm, onCancel, onExtra, onHold)
    @JvmStatic @Composable fun CardRow(title: String, subtitle: String?, bits: Color, visible: Boolean, count: Int, weight: Dp, flag: Boolean, number: Int?, enabled: Boolean, tag: String?, level: Int, modifier: Modifier, extraTag: String?, dense: Boolean, available: Boolean, accented: Boolean, muted: Boolean, onClose: (() -> Unit)?, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?, onExtra: (() -> Unit)?, onHold: () -> Unit) = app.ui2.CardRow(title, subtitle, bits, visible, count, weight, flag, number, enabled, tag, level, modifier, extraTag, dense, available, accented, muted, onClose, onConfirm, onCancel, onExtra, onHold)
    /** [SheetContainer] in its compiled call form with a ComposableLambda [body]; a set bit of [defaults] takes that parameter's default. */
    @JvmStatic fun SheetContainer(visible: Boolean, onBack: Function0<*>, content: Function1<*, *>?, onClose: Function0<*>?, body: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Only content and onClose can take defaults, both null: bit 4 is parameter 2 and bit 8
        // parameter 3. With defaults = 12 the sheet gets neither, while visible, onBack and body
        // are always used as passed.
        @Suppress("UNCHECKED_CAST")
        app.ui2.SheetContainer(visible, onBack as () -> Unit, if ((defaults and 4) != 0) null else content as ((Float) -> Unit)?, if ((defaults and 8) != 0) null else onClose as (() -> Unit)?, body.asContent())
    }
    /** [DialogFrame] in its compiled call form with a ComposableLambda [content]. */
    @JvmStatic fun DialogFrame(visible: Boolean, onClose: Function0<*>, content: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int) = composeWith(composer) {
        // No defaults mask here: every argument is used as given.
        @Suppress("UNCHECKED_CAST")
        app.ui2.DialogFrame(visible, onClose as () -> Unit, content.asContent())
    }
    /** [OptionsDialog] in its compiled call form with a ComposableLambda [content]; a set bit of [defaults] takes that parameter's default. */
    @JvmStatic fun OptionsDialog(visible: Boolean, onClose: Function0<*>, items: List<Any?>?, enabled: Boolean, fallback: Boolean, content: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Bit 4 or a null items gives the one-item DefaultAction list, and bits 8 and 16 force
        // enabled and fallback to false, their defaults. For example defaults = 20 takes the
        // default list, keeps enabled as passed and turns fallback off.
        @Suppress("UNCHECKED_CAST")
        app.ui2.OptionsDialog(visible, onClose as () -> Unit, if ((defaults and 4) != 0 || items == null) listOf(DefaultAction) else items, enabled && (defaults and 8) == 0, fallback && (defaults and 16) == 0, content.asContent())
    }
    /** [launchOnce] for Java callers that pass the finishing action untyped (null: none). */
    @JvmStatic fun launchOnce(scope: CoroutineScope, done: MutableState<Boolean>, alpha: Animatable<Float, AnimationVector1D>, offset: Animatable<Float, AnimationVector1D>, onClose: State<() -> Unit>, onFinished: Any?) {
        // A null onFinished means no finishing action; any other value must be a zero-argument
        // function, or the cast throws.
        @Suppress("UNCHECKED_CAST")
        app.ui2.launchOnce(scope, done, alpha, offset, onClose, onFinished as (() -> Unit)?)
    }
    /** [showOptions] in its compiled call form for Java callers that hold [visible] untyped, with a ComposableLambda [content]. */
    @JvmStatic fun showOptions(visible: Any?, onClose: Function0<*>, items: List<Any?>, content: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int) = composeWith(composer) {
        // visible must be a non-null Boolean for the cast to pass; enabled and fallback take
        // OptionsDialog's own defaults.
        @Suppress("UNCHECKED_CAST")
        app.ui2.OptionsDialog(visible as Boolean, onClose as () -> Unit, items, content = content.asContent())
    }
    /**
     * The same forwarding as Controls.readFlag.
     */
    @JvmStatic fun readFlag(state: MutableState<Boolean>): Boolean = app.ui2.readFlag(state)
    @JvmStatic @Composable fun ItemChooser(title: String, items: ArrayList<ItemState>, selected: Int, onSelect: (Int) -> Unit, onA: ((Int) -> String?)? = null, onB: ((Int) -> Unit)? = null, onC: ((Int) -> Unit)? = null, enabled: Boolean = true, onD: ((String) -> Unit)? = null) = app.ui2.ItemChooser(title, items, selected, onSelect, onA, onB, onC, enabled, onD)
    @JvmStatic @Composable fun ItemPicker(title: String, items: ArrayList<ItemState>, selected: Int, onSelect: (Int) -> Unit, onA: ((Int) -> String?)?, onB: ((Int) -> Unit)?, onC: ((Int) -> Unit)?, enabled: Boolean, onD: ((String) -> Unit)?) = app.ui2.ItemPicker(title, items, selected, onSelect, onA, onB, onC, enabled, onD)
    @JvmStatic fun isActionable(items: List<ItemState>, index: Int): Boolean = app.ui2.isActionable(items, index)
    @JvmStatic fun handleSelection(scope: CoroutineScope, onSelect: (Int) -> Unit, items: ArrayList<ItemState>, report: State<((String) -> Unit)?>, title: String, message: MutableState<String?>, shake: Animatable<Float, AnimationVector1D>, selected: State<Int>, index: Int, allowed: Boolean) = app.ui2.handleSelection(scope, onSelect, items, report, title, message, shake, selected, index, allowed)
    @JvmStatic @Composable fun ButtonBar(color: Color = ThemeColors.currentTheme().accent, content: @Composable () -> Unit) = app.ui2.ButtonBar(color, content)

    // shrinkFontSize for a width in dp, as a font size.
    @JvmStatic fun fitFontSize(text: String, maxWidth: Dp, start: Float, scale: Float): TextUnit = app.ui2.shrinkFontSize(text, maxWidth.value, start, scale).sp

    /**
     * True only when the state holds exactly true; false, null or a value of another type all give
     * false.
     */
    @JvmStatic fun isActive(state: State<*>): Boolean = state.value == true

    /**
     * Another name for SwitchRow, with the same defaults: the theme accent and 12.
     */
    @JvmStatic @Composable fun toggleRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit, bits: Color = ThemeColors.currentTheme().accent, count: Int = 12) = app.ui2.SwitchRow(title, checked, onChange, bits, count)

    // The compiled call form of toggleRow that decompiled callers use, the color as packed ARGB (ColorKt's
    // Color(Long)); a set bit n of defaults takes parameter n's default.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic @JvmName("toggleRowCall") fun toggleRow(title: String, checked: Boolean, onChange: (Boolean) -> Any?, bits: Long, count: Int, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // Parameter 3 is the colour and parameter 4 the count, so bit 8 picks the theme accent and
        // bit 16 the count 12; e.g. defaults = 24 ignores both passed values. The Long goes
        // through Color(Long), unlike the other Long colours in this object, which use asColor, so
        // callers must pack it to match.
        toggleRow(title, checked, onChange as (Boolean) -> Unit, if ((defaults and 8) != 0) ThemeColors.currentTheme().accent else Color(bits), if ((defaults and 16) != 0) 12 else count)
    }

    /**
     * Same as TextFieldRow with the same defaults; the mask forms below restore these values.
     */
    @JvmStatic @Composable fun textFieldRow(value: String, onChange: (String) -> Unit, prompt: String, bits: Color = ThemeColors.currentTheme().accent, modifier: Modifier = Modifier, more: Int = 14, flag: Boolean = false, flag2: Boolean = true, flag3: Boolean = true, flag4: Boolean = false, count: KeyboardType = KeyboardType.Text, type: AutofillKind? = null, onAction: (() -> Unit)? = null) = app.ui2.TextFieldRow(value, onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction)

    // The compiled call form of textFieldRow that decompiled callers use (two changed words, then the
    // defaults bits). The keyboard type comes as its Int: KeyboardType has no public constructor from an
    // Int, so it is taken only as its default (bit 10), which every such caller sets.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic @JvmName("textFieldRowCall") fun textFieldRow(value: String, onChange: (String) -> Any?, prompt: String, bits: Color, modifier: Modifier?, more: Int, flag: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, count: Int, type: AutofillKind?, onAction: (() -> Unit)?, composer: Composer, changed: Int, changed1: Int, defaults: Int) = composeWith(composer) {
        // Default bits run from 8 for the colour up to 4096 for onAction, one bit per parameter
        // position. The Booleans take their defaults without a branch: flag && bit clear is false
        // once bit 64 is set, and flag2 || bit set is true once bit 128 is set. A null modifier
        // falls back to Modifier even when bit 16 is clear.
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

    /**
     * Another name for TextFieldRow, its defaults kept equal to textFieldRow's.
     */
    @JvmStatic @Composable fun textField(value: String, onChange: (String) -> Unit, prompt: String, bits: Color = ThemeColors.currentTheme().accent, modifier: Modifier = Modifier, more: Int = 14, flag: Boolean = false, flag2: Boolean = true, flag3: Boolean = true, flag4: Boolean = false, count: KeyboardType = KeyboardType.Text, type: AutofillKind? = null, onAction: (() -> Unit)? = null) = app.ui2.TextFieldRow(value, onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction)

    // textField in the compiled call form, as textFieldRow's above.
    @JvmStatic @JvmName("textFieldCall") fun textField(value: String, onChange: (String) -> Any?, prompt: String, bits: Color, modifier: Modifier?, more: Int, flag: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, count: Int, type: AutofillKind?, onAction: (() -> Unit)?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        textFieldRow(value, onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction, composer, changed, changed1, defaults)

    /**
     * Only the items list is required; enabled and fallback stay at OptionsDialog's defaults.
     */
    @JvmStatic @Composable fun showOptions(visible: Boolean, onClose: () -> Unit, items: List<Any?>, content: @Composable () -> Unit) = app.ui2.OptionsDialog(visible, onClose, items, content = content)

    /** [ResultsList] in the compiled form ScreenContent3 uses: the body a ComposableLambda. */
    @JvmStatic fun ResultsList(items: List<Any?>, visible: Boolean, enabled: Boolean, count: Int, config: SheetNavigator, onClose: Function0<*>, onCancel: Function0<*>, content: Function1<*, *>,
                               body: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int) = composeWith(composer) {
        // config is passed through as given, and body is cast straight to a composable function
        // rather than being invoked through currentComposer as in the session form above.
        @Suppress("UNCHECKED_CAST")
        app.ui2.ResultsList(items, visible, enabled, count, config, { onClose() }, { onCancel() }, { (content as (Any?) -> Any?)(it) }, body as @Composable () -> Unit)
    }

    // ---- The compiled call forms the Java restart lambdas use: colors as packed Long (Color.value),
    // dp as Float, the composer and changed words last, then the defaults bits (bit n: parameter n's default).

    @JvmStatic fun ActionDialog(title: String, subtitle: String?, bits: Long, visible: Boolean, count: Int, weight: Float, flag: Boolean, number: Int?, enabled: Boolean, tag: String?, level: Int, modifier: Modifier?, extraTag: String?, dense: Boolean, available: Boolean, accented: Boolean, muted: Boolean, onClose: (() -> Unit)?, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?, onExtra: (() -> Unit)?, onHold: () -> Unit, composer: Composer, changed: Int, changed1: Int, changed2: Int, defaults: Int) = composeWith(composer) {
        // Bit n stands for parameter n: 2 subtitle, 8 visible, 16 count (600), 32 weight (50.dp),
        // 1024 level (13), up to 1048576 for onExtra. The colour is always the passed one, and the
        // modifier falls back to Modifier only when null. Example: d = 16 + 1024 = 1040 gives
        // count 600 and level 13, with the rest as passed.
        val d = defaults
        ActionDialog(
            title, if ((d and 2) != 0) null else subtitle, bits.asColor(),
            if ((d and 8) != 0) true else visible,
            if ((d and 16) != 0) 600 else count,
            if ((d and 32) != 0) 50.dp else weight.dp,
            if ((d and 64) != 0) true else flag,
            if ((d and 128) != 0) null else number,
            if ((d and 256) != 0) true else enabled,
            if ((d and 512) != 0) null else tag,
            if ((d and 1024) != 0) 13 else level,
            modifier ?: Modifier,
            if ((d and 4096) != 0) null else extraTag,
            dense && (d and 8192) == 0,
            if ((d and 16384) != 0) true else available,
            accented && (d and 32768) == 0,
            muted && (d and 65536) == 0,
            if ((d and 131072) != 0) null else onClose,
            if ((d and 262144) != 0) null else onConfirm,
            if ((d and 524288) != 0) null else onCancel,
            if ((d and 1048576) != 0) null else onExtra,
            onHold,
        )
    }

    @JvmStatic fun CardRow(title: String, subtitle: String?, bits: Long, visible: Boolean, count: Int, weight: Float, flag: Boolean, number: Int?, enabled: Boolean, tag: String?, level: Int, modifier: Modifier, extraTag: String?, dense: Boolean, available: Boolean, accented: Boolean, muted: Boolean, onClose: (() -> Unit)?, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?, onExtra: (() -> Unit)?, onHold: () -> Unit, composer: Composer, changed: Int) = composeWith(composer) {
        // No defaults mask: every argument is passed on, the Long colour through asColor and the
        // Float weight as dp.
        CardRow(title, subtitle, bits.asColor(), visible, count, weight.dp, flag, number, enabled, tag, level, modifier, extraTag, dense, available, accented, muted, onClose, onConfirm, onCancel, onExtra, onHold)
    }

    // The contact method picks the autofill kind of the field (EMAIL: e-mail, CODE: the SMS code).
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun TextFieldRow(value: String, onChange: Function1<*, *>, prompt: String, bits: Long, modifier: Modifier?, more: Int, flag: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, count: Int, type: ContactMethod?, onAction: (() -> Unit)?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        textFieldRow(value, onChange as (String) -> Any?, prompt, bits.asColor(), modifier, more, flag, flag2, flag3, flag4, count, type?.let { if (it == ContactMethod.EMAIL) AutofillKind.EMAIL else AutofillKind.SMS_CODE }, onAction, composer, changed, changed1, defaults)

    /**
     * state and items are cast without checking their contents, so they must hold a String and
     * Notice values.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun TextInputDialog(title: String, subtitle: String?, timeout: Long, state: MutableState<*>?, fieldPrompt: String, items: List<*>, composer: Composer, changed: Int) = composeWith(composer) {
        TextInputDialog(title, subtitle, timeout.asColor(), state as MutableState<String>?, fieldPrompt, items as List<Notice>)
    }

    /**
     * Bits 8, 16, 32 and 64 are subtitle, colour, state and prompt; a null prompt also becomes ""
     * without its bit. visible, onClose, title and items are always used as passed.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun MessageDialog(visible: Boolean, onClose: () -> Unit, title: String, subtitle: String?, timeout: Long, state: MutableState<*>?, fieldPrompt: String?, items: List<*>, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        MessageDialog(
            visible, onClose, title,
            if ((defaults and 8) != 0) null else subtitle,
            if ((defaults and 16) != 0) ThemeColors.currentTheme().accent else timeout.asColor(),
            if ((defaults and 32) != 0) null else state as MutableState<String>?,
            if ((defaults and 64) != 0) "" else fieldPrompt ?: "",
            items as List<Notice>,
        )
    }

    /**
     * The colour is parameter 0, so bit 1 picks the theme accent; the content is cast straight to
     * a composable function.
     */
    @JvmStatic fun ButtonBar(color: Long, content: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        @Suppress("UNCHECKED_CAST")
        ButtonBar(if ((defaults and 1) != 0) ThemeColors.currentTheme().accent else color.asColor(), content as @Composable () -> Unit)
    }

    /**
     * Same bit layout as toggleRowCall, 8 for the colour and 16 for the count 12, but the Long
     * goes through asColor.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun SwitchRow(title: String, checked: Boolean, onChange: Function1<*, *>, bits: Long, count: Int, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        SwitchRow(title, checked, onChange as (Boolean) -> Unit, if ((defaults and 8) != 0) ThemeColors.currentTheme().accent else bits.asColor(), if ((defaults and 16) != 0) 12 else count)
    }

    /** [title] and the time left of [timeoutMs], counting down each second while [active]. */
    @JvmStatic fun timerRow(title: String, timeoutMs: Long, active: Boolean, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        // active is parameter 2, so bit 4 takes its default and the timer runs.
        val running = active || (defaults and 4) != 0
        // start is kept per timeoutMs, so passing a new timeout restarts the countdown from that
        // moment.
        val start = androidx.compose.runtime.remember(timeoutMs) { System.currentTimeMillis() }
        val now = androidx.compose.runtime.remember { androidx.compose.runtime.mutableLongStateOf(start) }
        // The loop writes now once a second. When running turns false the effect leaves
        // composition and is cancelled, so the shown time stops where it was.
        if (running) androidx.compose.runtime.LaunchedEffect(timeoutMs) {
            while (true) { now.longValue = System.currentTimeMillis(); kotlinx.coroutines.delay(1000) }
        }
        // Elapsed time is now minus start; e.g. timeoutMs = 90000 after 30500 ms leaves 59500 ms,
        // or 59 whole seconds, and past the timeout it stays 0.
        val left = ((timeoutMs - (now.longValue - start)) / 1000).coerceAtLeast(0)
        val c = ThemeColors.currentTheme()
        androidx.compose.foundation.layout.Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
            Theme.styledText(title, 12, c.textSecondary, modifier = Modifier.weight(1f))
            // Minutes and two-digit seconds, e.g. 125 s shows "2:05"; a stopped timer is drawn in
            // the dimmer colour.
            Theme.styledText("%d:%02d".format(left / 60, left % 60), 12, if (running) c.text else c.textSecondary, true)
        }
    }
}

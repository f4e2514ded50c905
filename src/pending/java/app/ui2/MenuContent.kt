/*
 * Bundles three Compose callbacks into one class whose constructor picks a variant: a level
 * slider's accessibility semantics, the handler for its level change, and the item content of a
 * lazy list. Each constructor stores its captured values in the same untyped fields, and invoke
 * casts them back by variant. So a field's meaning depends on which constructor ran.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import app.ui2.GameViewModel
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

// One body for three callbacks: a level slider's semantics (0), its value change (1) and a list's items (2).
internal class MenuContent : (Any?) -> Unit {
    /**
     * Selects the invoke branch; the constructors set 1, 0 and 2, and any other value would fall
     * into the list branch.
     */
    val variant: Int
    val level: Int
    /**
     * The fields below hold different things per variant: listener is a MutableIntState for
     * variant 1, a Function1 for variant 0 and a StateKey for variant 2. Changing a constructor's
     * assignments requires the matching casts in invoke to change too, or they throw
     * ClassCastException.
     */
    val owner: Any?
    val state: MutableState<*>
    val holder: Any?
    val subject: Any?
    val payload: Any?
    val handle: Any?
    val listener: Any?
    val extra: Any?

    constructor(
        level: Int,
        scope: CoroutineScope,
        state: MutableState<*>,
        selected: MutableState<*>,
        view: View,
        onChange: Function2<*, *, *>,
        focus: Animatable<Float, AnimationVector1D>,
        counter: MutableIntState,
        pending: MutableState<*>
    ) {
        // Level-change variant: invoke expects an Int and forwards it, with everything captured
        // here, to selectLevel.
        variant = 1
        this.level = level
        owner = scope
        this.state = state
        holder = selected
        subject = view
        payload = onChange
        handle = focus
        listener = counter
        extra = pending
    }

    constructor(
        code: String,
        level: Int,
        items: ArrayList<*>,
        state: MutableState<*>,
        scope: CoroutineScope,
        onChange: Function1<*, *>,
        selected: MutableState<*>,
        pending: MutableState<*>,
        focus: Animatable<Float, AnimationVector1D>
    ) {
        // Semantics variant: code keys the description text, and items back both the backpack
        // count and the adjust action.
        variant = 0
        subject = code
        this.level = level
        payload = items
        this.state = state
        owner = scope
        listener = onChange
        holder = selected
        extra = pending
        handle = focus
    }

    constructor(
        rows: List<*>,
        expanded: SnapshotStateMap<Any?, Any?>,
        host: RowHost,
        app: GameViewModel,
        group: RowGroup,
        key: StateKey,
        highlighted: Int?,
        level: Int,
        state: MutableState<*>
    ) {
        // List variant: handle holds highlighted, which may be null; the Int? cast in invoke
        // accepts that.
        variant = 2
        subject = rows
        payload = expanded
        holder = host
        extra = app
        owner = group
        listener = key
        handle = highlighted
        this.level = level
        this.state = state
    }

    override fun invoke(arg: Any?) {
        when (variant) {
            0 -> {
                val receiver = arg as SemanticsPropertyReceiver
                val code = subject as String
                val ru: String
                val en: String
                // Unrecognized codes fall back to the generic "Level" description pair.
                when (code) {
                    "\u0422\u0423" -> {
                        ru = "\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u0442\u043e\u0447\u043d\u043e\u0433\u043e \u0443\u0434\u0430\u0440\u0430"
                        en = "Precise strike level"
                    }
                    "\u0423" -> {
                        ru = "\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u0443\u0434\u0430\u0440\u0430"
                        en = "Strike level"
                    }
                    "\u0411" -> {
                        ru = "\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u0431\u0430\u0442\u0430\u0440\u0435\u0439\u043a\u0438"
                        en = "Battery level"
                    }
                    else -> {
                        ru = "\u0423\u0440\u043e\u0432\u0435\u043d\u044c"
                        en = "Level"
                    }
                }
                receiver.contentDescription = LocalizedText.localize(ru, en)
                val items = payload as ArrayList<*>
                val entry = findEntry(items, level)
                // With no matching entry for the current level, the count reads as 0.
                val count = if (entry != null) entry.count else 0
                receiver.stateDescription = LevelLabels.prefixFor(code) + level + LocalizedText.localize(", \u0432 \u0440\u0430\u043d\u0446\u0435 " + count, ", " + count + " in backpack")
                // The range 1 to 8 with 6 steps between the ends yields the eight whole levels 1,
                // 2, ... 8, with level as the current value.
                receiver.progressBarRangeInfo = ProgressBarRangeInfo(level.toFloat(), 1.0f..8.0f, 6)
                // The progress action, used when accessibility services adjust the slider, is a
                // LevelAdjuster built from the same captured values as this variant.
                receiver.setProgress(
                    action = LevelAdjuster(
                        state,
                        items,
                        owner as CoroutineScope,
                        listener as Function1<*, *>,
                        holder as MutableState<*>,
                        code,
                        extra as MutableState<*>,
                        handle as Animatable<Float, AnimationVector1D>
                    )
                )
            }
            1 -> {
                // The argument must be an Int, otherwise the cast throws.
                val index = arg as Int
                selectLevel(
                    level,
                    owner as CoroutineScope,
                    state,
                    holder as MutableState<*>,
                    subject as View,
                    payload as Function2<*, *, *>,
                    handle as Animatable<Float, AnimationVector1D>,
                    listener as MutableIntState,
                    extra as MutableState<*>,
                    index
                )
            }
            else -> {
                val scope = arg as LazyListScope
                val keyOf = RowKey(2)
                val rows = subject as List<*>
                // The item count is the row count; keys and content types are both derived from
                // the same rows list.
                val size = rows.size
                val keys = f0.U_2(keyOf, 24, rows)
                val contentTypes = ListItemLookup(rows, 3)
                // Each row is rendered by an ItemRow holding this variant's captured values,
                // wrapped as a composable lambda for items.
                val row = ItemRow(
                    rows,
                    payload as SnapshotStateMap<Any?, Any?>,
                    holder as RowHost,
                    extra as GameViewModel,
                    owner as RowGroup,
                    listener as StateKey,
                    handle as Int?,
                    level,
                    state
                )
                scope.items(size, keys, contentTypes, composableLambdaInstance(-632812321, true, row))
            }
        }
    }
}

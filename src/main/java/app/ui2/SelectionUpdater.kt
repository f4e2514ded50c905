/*
 * One callback type with three behaviours, chosen by the constructor used. Mode 0 snaps a slider
 * value to a level, mode 1 starts a one-time user load, and mode 2 handles an item action on a
 * selection. Each public constructor stores its arguments in the same nine untyped fields, whose
 * meaning depends on the mode, and invoke casts them back. Results leave through the passed states
 * and callbacks. Invoke returns true or false in mode 0 and Unit otherwise.
 */
package app.ui2

import app.core.ComposeActions
import app.input.Lists
import app.util.CodeParsing
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The mode tag decides how invoke reads each field and is set by the constructors below.
 */
class SelectionUpdater private constructor(
    private val mode: Int,

    private val payload: Any?,

    private val scope: Any?,

    private val callback: Any?,

    private val text: Any?,

    private val option: Any?,

    private val levelState: Any?,

    private val resultState: Any?,

    private val flagState: Any?,

) : Function1<Any?, Any?> {

    /**
     * Mode 0: payload is the list of dialog configs and levels, and text is the string passed on
     * to handleSelection.
     */
    constructor(

        levelState: MutableState<Int>,

        list: ArrayList<*>,

        scope: LocationScope,

        callback: (Any?) -> Unit,

        resultState: MutableState<Any?>,

        text: String,

        flagState: MutableState<Any?>,

        option: androidx.compose.animation.core.Animatable<*, *>,

    ) : this(0, list, scope, callback, text, option, levelState, resultState, flagState)



    /**
     * Mode 1: payload is the view model, callback the player, and levelState the started flag.
     */
    constructor(

        scope: LocationScope,

        levelState: MutableState<Boolean>,

        resultState: MutableState<Any?>,

        payload: GameViewModel,

        callback: PlayerRef,

        flagState: MutableState<Any?>,

        text: MutableState<Any?>,

        option: androidx.compose.runtime.MutableIntState,

    ) : this(1, payload, scope, callback, text, option, levelState, resultState, flagState)



    /**
     * Mode 2: payload is the current selection, callback the holdings, text the view model and
     * option the action bridge. levelState, resultState and flagState receive the key-card, detail
     * and pick requests.
     */
    constructor(

        payload: SelectionMap,

        scope: ItemBox?,

        callback: SelectionMap,

        text: GameViewModel,

        levelState: MutableState<Any?>,

        option: ComposeActions,

        resultState: MutableState<Any?>,

        flagState: MutableState<Any?>,

    ) : this(2, payload, scope, callback, text, option, levelState, resultState, flagState)



    override fun invoke(p1: Any?): Any? {

        when (mode) {

            0 -> {

                val current = levelState as MutableState<Int>

                // Rounds the dragged value and clamps it to 1..8; for example, 0.4 rounds to 0 and
                // becomes 1, and 9.6 becomes 8.
                val clamped = (p1 as Float).roundToInt().coerceIn(1, 8)

                // Nearest actionable level in the direction of the change, else the next one past the current level.
                var resolved = when {

                    // Moving up takes the first actionable level from the target up to 8, else
                    // from one above the current level. For example, with current 3, target 5 and
                    // only 4 actionable, 5..8 finds none and 4..8 finds 4.
                    clamped > current.value -> {

                        (clamped..8).firstOrNull { level -> DialogUi.isActionable(payload as List<Pair<DialogConfig, Int>>, level) }

                            ?: ((current.value + 1)..8).firstOrNull { level -> DialogUi.isActionable(payload as List<Pair<DialogConfig, Int>>, level) }

                    }

                    // Mirror of the upward case, searching down to 1.
                    clamped < current.value -> {

                        (clamped downTo 1).firstOrNull { level -> DialogUi.isActionable(payload as List<Pair<DialogConfig, Int>>, level) }

                            ?: ((current.value - 1) downTo 1).firstOrNull { level -> DialogUi.isActionable(payload as List<Pair<DialogConfig, Int>>, level) }

                    }

                    else -> null

                }

                val normalized = text as String

                // An actionable level is applied without animation and reports true.
                if (resolved != null) {

                    DialogUi.handleSelection(scope as LocationScope, callback as (Any?) -> Unit, payload as List<Pair<DialogConfig, Int>>, resultState as MutableState<Any?>, normalized, flagState as MutableState<Any?>, option as androidx.compose.animation.core.Animatable<*, *>, current, resolved, animate = false)

                    return true

                }

                // Without one, the clamped value is still applied when it differs, but the call
                // reports false.
                if (clamped != current.value) {

                    DialogUi.handleSelection(scope as LocationScope, callback as (Any?) -> Unit, payload as List<Pair<DialogConfig, Int>>, resultState as MutableState<Any?>, normalized, flagState as MutableState<Any?>, option as androidx.compose.animation.core.Animatable<*, *>, current, clamped, animate = false)

                }

                return false

            }

            1 -> {

                val enabled = p1 as Boolean

                // The started flag makes the load run once. It is set and the result cleared
                // before the launch, so later calls do nothing while it stays true.
                if (!(levelState as MutableState<Boolean>).value) {

                    levelState.value = true

                    (resultState as MutableState<Any?>).value = null

                    (scope as CoroutineScope).launch {

                        (payload as GameViewModel).showUser(callback as PlayerRef, enabled, levelState, flagState as MutableState<Any?>, resultState, text as MutableState<Any?>, option as androidx.compose.runtime.MutableIntState)

                    }

                }

                return kotlin.Unit

            }

            else -> {

                val action = p1 as ItemAction

                val selected = (payload as SelectionMap).source

                // Only the first selected code is used for details and key cards.
                val id = selected.firstOrNull() as String?

                val boxId = scope as ItemBox?

                if (action == ItemAction.DETAILS && id != null) {

                    val entity = GameScreens3.findByCode(id)

                    if (entity.matchesPrefixes) {

                        val prefix = entity.prefixes.firstOrNull { id.startsWith(it) }

                        if (prefix != null) {

                            val number = CodeParsing.numberAfter(prefix, id)

                            if (number != null && 1 <= number.toInt()) {
                            }

                        }

                    }

                    if (id != "krona") {

                        if (entity.code == ItemGroup.gizmoGroup.code) {

                            val part = id.split("_").firstOrNull()

                            if (part != null) {

                                listOf("c", "r", "vr").contains(part)

                            }

                        }

                    }

                    // Codes of the form key:<n> open a key-card request instead of details. For
                    // example, key:12 gives key code 12, while key:x fails to parse and falls
                    // through.
                    val keyCode = if (id.startsWith("key:")) id.drop(4).toIntOrNull() else null

                    if (keyCode != null) {

                        (levelState as MutableState<Any?>).value = KeyCardRequest(Lists.forKeyCode(keyCode), 0, boxId?.id)

                        return kotlin.Unit

                    }

                }

                val bridge = option as ComposeActions

                val holdings = callback as SelectionMap

                val logic = text as GameViewModel

                // Details with no selected code does nothing.
                if (action == ItemAction.DETAILS) {

                    if (id != null) {

                        val ownerId = boxId?.id

                        // The count shown is the box's count, capped by the holdings.
                        val available = GameScreens.lookupCount(boxId, logic, bridge, id)

                        (resultState as MutableState<Any?>).value = ItemRef(

                            id = id,

                            targetBoxId = ownerId,

                            availableCount = GameScreens.getCappedCount(holdings, id, available)

                        )

                    }

                    return kotlin.Unit

                }

                // Any other action works on counts picked for the whole selection; null means
                // there is nothing to act on.
                val chosen = GameScreens.selectCounts(selected, holdings, ActionLambda(boxId, logic, bridge, 7))

                if (chosen != null) {

                    // Taking into a known box clears the selection and merges in the view model's
                    // scope; other actions are handed on as a pick request.
                    if (action == ItemAction.TAKE && boxId != null) {

                        (payload as SelectionMap).clear()

                        logic.viewModelScope.launch {

                            logic.mapMergeTask(chosen, boxId)

                        }

                    } else {

                        (flagState as MutableState<Any?>).value = PickRequest(action, chosen)

                    }

                }

                return kotlin.Unit

            }

        }

    }

}

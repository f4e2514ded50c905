/*
 * A single function object serves two Compose roles, chosen by kind. Kind 0 fills a semantics
 * receiver with a description, a state text, a long-click action and an optional custom action.
 * Kind 1 runs during placement. It puts each tag chip beside its offset on the first unobstructed
 * side, keeps earlier sides where it can, and fades chips in and out over 150 ms. It also reports
 * through a state whether any chip is still changing. Per-chip sides and timestamps live in the
 * TagMemo and persist from one pass to the next.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions.OnLongClick
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.stateDescription
import java.io.Serializable
import kotlin.math.roundToInt

class CardHoldLambda : (Any?) -> Any? {
    /**
     * Only the constructors set this, to 0 or 1; invoke treats any value other than 0 as the
     * placement role.
     */
    @JvmField val kind: Int
    /**
     * The slots mean different things for each kind; the constructors show which argument each
     * slot holds.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Serializable?
    @JvmField val fifth: Any?
    @JvmField val sixth: Any?
    @JvmField val seventh: Any?
    @JvmField val flag: Boolean
    @JvmField val eighth: MutableState<*>
    @JvmField val ninth: MutableState<*>

    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val receiver = p as SemanticsPropertyReceiver
                val detail = second as String?
                val suffix = if (detail == null) "" else ", $detail"
                val label = first as String
                receiver.contentDescription = label + suffix
                val stateText = third as String?
                val actionLabel = fourth as String?
                if (stateText != null) {
                    receiver.stateDescription = stateText
                } else if (actionLabel == null) {
                    receiver.stateDescription = LocalizedText.localize("Нажми и держи", "Press and hold")
                }
                val callback = GizmoPlacementAction(
                    flag, actionLabel, ninth,
                    fifth as MutableState<*>, sixth as MutableState<*>, seventh as MutableState<*>, eighth
                )
                receiver.set(OnLongClick, AccessibilityAction(label, callback))
                // The custom action is added only when an action label is given.
                if (actionLabel != null) {
                    val deferred = DeferredAction(flag, ninth, sixth as MutableState<*>, seventh as MutableState<*>, eighth)
                    receiver.customActions = listOf(CustomAccessibilityAction(actionLabel, deferred))
                }
                return Unit
            }
            else -> {
                val scope = p as Placeable.PlacementScope
                // A negative clock value skips placement for the whole pass.
                if ((eighth as MutableLongState).longValue >= 0L) {
                    val now = SystemClock.uptimeMillis()
                    val bounds = (first as () -> Rect).invoke()
                    val obstacles = (second as () -> List<Rect>).invoke()
                    // Holds the rects claimed so far in this pass; chips later in the list must
                    // avoid them, so list order sets priority.
                    val occupied = ArrayList<Rect>()
                    val memo = third as TagMemo
                    val reserved = memo.reservedRect
                    if (reserved != null) occupied.add(reserved)
                    val placeables = fifth as ArrayList<Placeable>
                    val offsetOf = sixth as (Int) -> Offset?
                    val measureScope = seventh as MeasureScope
                    var animating = false
                    // Chips are matched to placeables by index. A chip with no placeable or no
                    // offset is skipped and keeps its memo entries.
                    for ((index, chip) in (fourth as ArrayList<TagChip>).withIndex()) {
                        val placeable = placeables.getOrNull(index) ?: continue
                        val hiddenAt = memo.hiddenSince[chip.id]
                        val id = chip.id
                        val offset = offsetOf(id) ?: continue
                        val ringPx = measureScope.density * (chip.ringDp + 4f)
                        val width = placeable.width.toFloat()
                        val height = placeable.height.toFloat()
                        val sides = memo.sideById
                        var side = sides[id]
                        // A chip that is fading out and has a stored side keeps that side without
                        // a new check.
                        if (side == null || hiddenAt == null) {
                            val blocked = memo.blockedSince
                            // The stored side is still free, so any pending block timer is
                            // cleared.
                            if (side != null && MarkerLayoutPolicy.isUnobstructed(bounds, occupied, obstacles, MarkerLayoutPolicy.computeAnchoredRect(offset, width, ringPx, height, side))) {
                                blocked.remove(id)
                            } else if (side == null) {
                                // Sides 0 to 3 are tried in order; null means every side collides.
                                side = (0..3).firstOrNull {
                                    MarkerLayoutPolicy.isUnobstructed(bounds, occupied, obstacles, MarkerLayoutPolicy.computeAnchoredRect(offset, width, ringPx, height, it))
                                }
                            } else {
                                // A blocked side is kept for 200 ms before a new one is searched
                                val since = blocked.getOrPut(id) { now }
                                // Example: a side blocked at 1000 is kept at 1150, and animating
                                // is marked; at 1200 a new side is searched.
                                if (now - since >= 200L) {
                                    blocked.remove(id)
                                    side = (0..3).firstOrNull {
                                        MarkerLayoutPolicy.isUnobstructed(bounds, occupied, obstacles, MarkerLayoutPolicy.computeAnchoredRect(offset, width, ringPx, height, it))
                                    }
                                } else {
                                    animating = true
                                }
                            }
                        }
                        val shown = memo.shownSince
                        // A chip with no side loses its shown time as well, so it fades in again
                        // once it is placed.
                        if (side == null) {
                            sides.remove(id)
                            shown.remove(id)
                            continue
                        }
                        sides[id] = side
                        val rect = MarkerLayoutPolicy.computeAnchoredRect(offset, width, ringPx, height, side)
                        occupied.add(rect)
                        val shownAt = shown.getOrPut(id) { now }
                        // Example: 75 ms after showing, fadeIn is 0.5, and with flag set alpha is
                        // 0.125. A chip hidden 150 ms or more ago gets fadeOut 0, so its alpha is
                        // 0.
                        val fadeIn = ((now - shownAt) / 150f).coerceIn(0f, 1f)
                        val fadeOut = if (hiddenAt != null) 1f - ((now - hiddenAt) / 150f).coerceIn(0f, 1f) else 1f
                        val alpha = minOf(fadeIn, fadeOut) * (if (flag) 0.25f else 1f)
                        if (minOf(fadeIn, fadeOut) < 1f) animating = true
                        with(scope) {
                            placeable.placeWithLayer(rect.left.roundToInt(), rect.top.roundToInt(), layerBlock = FloatLambda(alpha, 9))
                        }
                    }
                    val state = ninth as MutableState<Boolean>
                    // Written only when it changes; it is true while any chip is mid-fade or
                    // waiting out its block.
                    if (animating != state.value) state.value = animating
                }
                return Unit
            }
        }
    }

    /**
     * Semantics role: fifth is used only by the long-click action, and both actions share ninth,
     * sixth, seventh and eighth.
     */
    constructor(
        label: String,
        detail: String?,
        stateText: String?,
        actionLabel: String?,
        flag: Boolean,
        ninth: MutableState<*>,
        fifth: MutableState<*>,
        sixth: MutableState<*>,
        seventh: MutableState<*>,
        eighth: MutableState<*>
    ) {
        kind = 0
        first = label
        second = detail
        third = stateText
        fourth = actionLabel
        this.flag = flag
        this.ninth = ninth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.eighth = eighth
    }

    /**
     * Placement role: clock goes into eighth and gates placement, animating in ninth receives the
     * result, and dimmed scales every alpha by 0.25.
     */
    constructor(
        bounds: () -> Rect,
        obstacles: () -> List<Rect>,
        memo: TagMemo,
        chips: ArrayList<TagChip>,
        placeables: ArrayList<Placeable>,
        offsetOf: (Int) -> Offset?,
        measureScope: MeasureScope,
        dimmed: Boolean,
        clock: MutableLongState,
        animating: MutableState<Boolean>
    ) {
        kind = 1
        first = bounds
        second = obstacles
        third = memo
        fourth = chips
        fifth = placeables
        sixth = offsetOf
        seventh = measureScope
        flag = dimmed
        eighth = clock
        ninth = animating
    }
}

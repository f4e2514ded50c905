/*
 * Packs several unrelated Compose callbacks into one function object: the private primary
 * constructor stores a selector plus five untyped slots, and the secondary constructors either fix
 * the selector or move typed arguments into those slots. invoke casts its single argument and the
 * slots back to the types the selected branch expects, so the slot order chosen at construction
 * must match that branch's casts. The branches launch a dialog action, set up lifecycle and
 * disposable effects, classify link targets, place a menu, draw orbs and node effects each frame,
 * start a moderation coroutine, set accessibility semantics, announce text and load a picked
 * bitmap. Mutable objects held in slots, such as the orb timing map and the Paint, are read and
 * changed across calls, so the same instance must be reused between frames.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.View
import java.util.Random
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.launch

/**
 * One callback class shared by several screens. [kind] selects the behaviour and
 * [first] to [fifth] hold the values each behaviour captured.
 */
class MultiLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
) : (Any?) -> Any? {

    /**
     * Builds branch 0. The arguments are stored out of order: pendingAction goes to third,
     * offsetOut to fourth and alphaOut to fifth, which is where branch 0 reads them.
     */
    constructor(
        context: CoroutineScope,
        showPrompt: MutableState<*>,
        offsetOut: Animatable<Float, AnimationVector1D>,
        alphaOut: Animatable<Float, AnimationVector1D>,
        pendingAction: MutableState<*>,
    ) : this(0, context, showPrompt, pendingAction, offsetOut, alphaOut)

    /**
     * Builds branch 6: scope goes to first, canMod to second, task to third, store to fourth and
     * viewModel to fifth, matching the casts in that branch.
     */
    constructor(
        scope: CoroutineScope,
        task: CacheUpdateTask,
        store: ModerationStore,
        canMod: MutableState<*>,
        viewModel: GameViewModel,
    ) : this(6, scope, canMod, task, store, viewModel)

    /**
     * The caller chooses the kind, so the caller must also give the arguments in the slot order
     * that the chosen branch casts.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, first, second, third, fourth, fifth)

    /**
     * The ticker goes to fifth and a MutableState goes to second. This is the layout branches 4
     * and 5 read, since both cast fifth to MutableLongState and second to a MutableState.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, ticker: MutableLongState, second: MutableState<*>, kind: Int) :
        this(kind, first, second, third, fourth, ticker)

    /**
     * Three MutableStates go to second, third and fifth, with first and fourth left untyped. This
     * matches branch 8, which reads its open, tip and pinned states from those three slots.
     */
    constructor(first: Any?, fourth: Any?, second: MutableState<*>, third: MutableState<*>, fifth: MutableState<*>, kind: Int) :
        this(kind, first, second, third, fourth, fifth)

    /**
     * Builds branch 7. The states are nullable because that branch null-checks second and third
     * before writing them, and only dereferences fifth through StateSetterAction when target is
     * present.
     */
    constructor(
        setterState: MutableState<*>?,
        target: Any?,
        handlerState: MutableState<*>?,
        handler: SelectionHandler?,
        actionState: MutableState<*>?,
    ) : this(7, target, setterState, handlerState, handler, actionState)

    /**
     * Uses kind 11, which has no branch of its own and so falls into the else branch. editState is
     * moved to first and bitmapState to second, matching the casts there.
     */
    constructor(
        bitmapState: MutableState<*>,
        stageState: MutableState<*>,
        editState: MutableState<*>,
        flagState: MutableState<*>,
        inputState: MutableState<*>,
    ) : this(11, editState, bitmapState, stageState, flagState, inputState)

    /**
     * The generic casts below are unchecked at runtime. A mismatch between kind and slot contents
     * surfaces only as a ClassCastException when a value is used, not at construction. Branches 1
     * and 7 return the result of their final call and branch 2 returns an Int; every other branch
     * returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Any kind outside 0 to 10, including the 11 set by the last constructor, takes the else
        // branch.
        return when (kind) {
            0 -> {
                val onClick = input as () -> Unit
                val context = first as CoroutineScope
                val showPrompt = second as MutableState<Any?>
                val offsetOut = fourth as Animatable<Float, AnimationVector1D>
                val pendingAction = third as MutableState<Any?>

                // The input is the click callback. alphaOut is cast inline from fifth and passed
                // after offsetOut and before pendingAction.
                DialogUi.launchOnce(context, showPrompt, offsetOut, fifth as Animatable<Float, AnimationVector1D>, pendingAction, onClick)
                Unit
            }
            1 -> {
                // Registers a lifecycle observer and returns its disposal handle.
                input as androidx.compose.runtime.DisposableEffectScope
                val blurHash = fourth as MutableState<Any?>
                val activeTab = fifth as MutableIntState
                val showHint = second as MutableState<Any?>
                val announce = third as MutableState<Any?>

                val observer = f.d_2(showHint, announce, blurHash, activeTab, 1)
                // first holds the Lifecycle for this branch, and the same observer object built
                // above is passed to both calls below.
                val lifecycle = first as Lifecycle
                lifecycle.a(observer)
                W.L_2(lifecycle, 10, observer)
            }
            2 -> {
                // 1: target unavailable, 0: selectable target, 2: neither.
                val idx = input as Int
                val mode = first as LinkMode
                val sourceCard = second as MutableState<Any?>
                val viewModel = third as GameViewModel
                val portal = fourth as Portal

                // Unavailability is tested first, so an index that passes both checks yields 1.
                // Only the selectable check reads the list in fifth.
                when {
                    LinkPlanner.isTargetUnavailable(mode, sourceCard, viewModel, portal, idx) -> 1
                    LinkPlanner.isSelectableTarget(fifth as List<*>, mode, sourceCard, viewModel, portal, idx) -> 0
                    else -> 2
                }
            }
            3 -> {
                // Places the menu along the line from the finger to the target.
                val placementScope = input as androidx.compose.ui.layout.Placeable.PlacementScope
                // Progress is read by invoking the captured function during placement, so each
                // placement pass uses the current value rather than one fixed at construction.
                val progress = (first as () -> Float).invoke()
                val start = (second as Fan).finger
                val startX = start.x
                val end = (third as FanTarget).at
                // Linear interpolation between finger and target: with start.x 100, end.x 300 and
                // progress 0.25, menuX is 50 + 100 = 150. The same formula gives menuY.
                val menuX = (end.x - start.x) * progress + startX
                val startY = start.y
                val menuY = (end.y - start.y) * progress + startY
                val lift = (fourth as androidx.compose.ui.layout.MeasureScope).b() * 20
                val menuPlaceable = fifth as androidx.compose.ui.layout.Placeable

                // Both coordinates are rounded to whole pixels, and the y position is raised by
                // lift above the interpolated point. The same progress value is handed to the
                // layer lambda.
                placeWithLayerAt(
                    placementScope,
                    menuPlaceable,
                    (menuX - menuPlaceable.M / 2.0f).roundToInt(),
                    (menuY - lift).roundToInt(),
                    LayerLambda(progress, 8),
                    4
                )
                Unit
            }
            4 -> {
                // Orbs travelling from their source (optionally through a waypoint) to the player.
                val drawScope = input as DrawScope
                (fifth as MutableLongState).longValue
                // The ticker value read on the previous line is discarded. Reading it inside the
                // draw lambda makes the snapshot-observed draw pass run again when it changes,
                // while the time actually used comes from uptimeMillis.
                val curMs = SystemClock.uptimeMillis()
                // Maps each pulse id to the uptime at which that pulse was first drawn.
                val lastPos = first as HashMap<Long, Long>
                val seenIds = lastPos.keys
                val sourcePulses = third as List<*>
                val ids = ArrayList<Long>(((sourcePulses) as? Collection<*>)?.size ?: 10)
                val idIterator = sourcePulses.iterator()
                while (idIterator.hasNext()) {
                    ids.add((idIterator.next() as Key2).id)
                }
                // retainAll on the key set removes map entries whose ids are no longer in the
                // pulse list. This keeps the map bounded, and an id that reappears later starts
                // its timing again.
                seenIds.retainAll(ids.toSet() as Collection<Long>)
                val anchor = (fourth as Rect).center
                val hintSpend: State<*> = second as MutableState<*>
                // The player point is the centre of the rect in fourth, shifted by the offset held
                // in second. The same offset is also added to each pulse's target and waypoint.
                val playerScreen = anchor + (hintSpend.value as Offset)
                val pulseIterator = sourcePulses.listIterator(0)
                while (pulseIterator.hasNext()) {
                    val pulse = pulseIterator.next() as Key2
                    val pulseId = pulse.id
                    var firstSeen = lastPos[pulseId]
                    if (firstSeen == null) {
                        firstSeen = curMs
                        lastPos[pulseId] = firstSeen
                    }
                    // Despite the name, this value is in seconds: first seen 1000 ms ago with a
                    // delay of 0.25 gives 0.75. A negative result means the pulse is still
                    // waiting, so it is not drawn this frame.
                    val tMs = (curMs - firstSeen) / 1000.0 - pulse.delay
                    if (!(tMs < 0.0)) {
                        val shift = (hintSpend.value as Offset)
                        var dest = pulse.target + shift
                        val waypoint = pulse.via
                        val alt: Offset?
                        if (waypoint != null) {
                            val waypointShift = (hintSpend.value as Offset)
                            alt = waypoint.a_3 + waypointShift
                        } else {
                            alt = null
                        }
                        // Only pulses with a waypoint get the 0.4 s first leg; without one the
                        // curved leg starts at once.
                        val beamDur = if (alt == null) 0.0 else 0.4

                        val pos: Offset
                        val colorAlpha: Float
                        val radius: Float
                        // First leg, from dest toward the waypoint point with k = t². At tMs 0.2,
                        // t is 0.5 and k is 0.25, giving alpha 0.925 and radius scale 0.9375.
                        if (alt != null && tMs < beamDur) {
                            val t = (tMs / beamDur).toFloat()
                            val k = t * t
                            val destX = dest.x
                            val altPos = alt.a_3
                            val x = (altPos.x - dest.x) * k + destX
                            val destY = dest.y
                            pos = Offset(x, (altPos.y - dest.y) * k + destY)
                            colorAlpha = 1f - k * 0.3f
                            radius = 1f - 0.25f * k
                        } else {
                            // The curved leg lasts 0.75 s after beamDur, with eased = u². Without
                            // a waypoint, tMs 0.375 gives u 0.5 and eased 0.25. At eased 1 the orb
                            // is skipped, but its map entry stays until its id leaves the list.
                            val u = (((tMs - beamDur) / 0.75).toFloat()).coerceIn(0.0f, 1.0f)
                            val eased = u * u
                            if (eased >= 1.0f) {
                                continue
                            }
                            // With a waypoint, the curve starts from the waypoint point, which is
                            // where the first leg ended at k = 1, so the path has no jump.
                            if (alt != null) {
                                dest = alt.a_3
                            }
                            val midX = (playerScreen.x + dest.x) / 2f
                            // Control point of the quadratic curve, pushed sideways and upwards.
                            val ctrl = Offset(with(drawScope) { (if (dest.x < playerScreen.x) -60f else 60f).dp.toPx() } + midX, Math.min(dest.y, playerScreen.y) - with(drawScope) { 80f.dp.toPx() })
                            // Quadratic Bézier weights: inv² for dest, 2·inv·eased for the control
                            // point and eased² for the player. At eased 0.25 these are 0.5625,
                            // 0.375 and 0.0625, which sum to 1.
                            val inv = 1f - eased
                            val invSquared = inv * inv
                            val cross = 2f * inv * eased
                            val easedSquared = eased * eased
                            val x = playerScreen.x * easedSquared +
                                (ctrl.x * cross + dest.x * invSquared)
                            pos = Offset(x, playerScreen.y * easedSquared +
                                    (ctrl.y * cross + dest.y * invSquared))
                            // Radius scale falls from 1 to 0.4 over the leg, times 0.75 for
                            // waypoint orbs. Alpha falls from 1 to 0.7.
                            radius = (if (alt != null) 0.75f else 1.0f) * (1f - eased * 0.6f)
                            colorAlpha = inv * 0.3f + 0.7f
                        }

                        // The 0.5 px floor keeps the gradient and circle radius positive even when
                        // the scale is tiny.
                        val diskR = with(drawScope) { 7f.dp.toPx() } * radius
                        // The gradient runs from white at the centre, through the theme accent, to
                        // transparent at the edge, with the first two stops at the same alpha.
                        val colors = arrayOf(
                            androidx.compose.ui.graphics.Color.White.copy(alpha = colorAlpha),
                            ThemeColors.currentTheme().accent.copy(alpha = colorAlpha),
                            androidx.compose.ui.graphics.Color.Transparent,
                        )
                        drawScope.drawCircle(
                            Brush.radialGradient(listOf(*colors), pos, Math.max(0.5f, diskR)),
                            Math.max(0.5f, diskR),
                            pos
                        )
                    }
                }
                Unit
            }
            5 -> {
                // Effects drawn at node positions: a burst, a floating label or an expanding ring.
                val drawScope = input as DrawScope
                (fifth as MutableLongState).longValue
                // As in branch 4, the ticker read above only triggers redraws, and the time comes
                // from uptimeMillis.
                val nowMs = SystemClock.uptimeMillis()
                // A pulse is skipped silently when the view model has no glyphParams or when
                // glyphParams returns null for the pulse's node.
                for (pulse in first as ArrayList<Pulse>) {
                    val glyphParams = (third as GameViewModel).glyphParams
                    if (glyphParams != null) {
                        val nodePx = glyphParams.invoke(pulse.nodeKey, pulse.nodeSlot) as Offset?
                        if (nodePx != null) {
                            // The offset held in second shifts every node position, as in branch
                            // 4.
                            val shift = ((second as MutableState<*>).value as Offset).a_3
                            val pos = nodePx.a_3 + shift
                            val ageMs = (nowMs - pulse.startTime).toFloat()
                            val pulseKind = pulse.kind
                            // Age over the kind's duration, clamped: an age of 300 ms with
                            // durationMs 600 gives 0.5.
                            val progress = (ageMs / pulseKind.durationMs).coerceIn(0.0f, 1.0f)
                            val ordinal = pulseKind.ordinal
                            val fanoutColor = pulse.color
                            // Dispatch depends on enum declaration order. Ordinal 2 falls through
                            // to the zap burst after this if, ordinal 4 draws a label, and every
                            // other ordinal draws flash, wave and haze. Reordering the enum
                            // constants changes which effect is drawn.
                            if (ordinal != 2) {
                                if (ordinal != 4) {
                                    val ringSize = with(drawScope) { 150f.dp.toPx() }
                                    // Stretching by 1.2 makes the stages end early: the flash ends
                                    // at stretched 0.7 (progress about 0.58), the wave at 0.95
                                    // (about 0.79) and the haze at 1.2 (progress 1).
                                    val stretched = progress * 1.2f
                                    val flash = (stretched / 0.7f).coerceIn(0.0f, 1.0f)
                                    if (flash < 1.0f) {
                                        // The flash radius is half the 150 dp ring times
                                        // easeOut(flash) + 0.2, and both its gradient and circle
                                        // radius are floored at 1 px.
                                        val flashRadius = ringSize / 2 * (Easing.easeOut(flash) + 0.2f)
                                        val fade = 1 - flash
                                        val colors = arrayOf(
                                            androidx.compose.ui.graphics.Color.White.copy(alpha = fade),
                                            fanoutColor.asColor().copy(alpha = fade * 0.8f),
                                            androidx.compose.ui.graphics.Color.Transparent,
                                        )
                                        drawScope.drawCircle(
                                            Brush.radialGradient(listOf(*colors), pos, Math.max(1.0f, flashRadius)),
                                            Math.max(1.0f, flashRadius),
                                            pos
                                        )
                                    }
                                    // The wave starts once stretched passes 0.05 and is drawn only
                                    // while strictly between 0 and 1.
                                    val wave = ((stretched - 0.05f) / 0.9f).coerceIn(0.0f, 1.0f)
                                    if (wave > 0.0f && wave < 1.0f) {
                                        val strokeWidth = 4f
                                        // The wave radius grows from 0.15 to 1 times half the ring
                                        // minus the 4 dp stroke width, scaled by easeOut.
                                        val maxRadius = ringSize / 2 - with(drawScope) { strokeWidth.dp.toPx() }
                                        val waveRadius = (Easing.easeOut(wave) * 0.85f + 0.15f) * maxRadius
                                        val fade = 1 - wave
                                        val glowColor = fanoutColor.copy(alpha = fade * 0.5f)
                                        val glowWidth = with(drawScope) { 10f.dp.toPx() }
                                        // The wide, half-alpha glow is drawn first, so the
                                        // narrower full-alpha line of the same radius sits on top
                                        // of it.
                                        drawScope.drawCircle(glowColor, waveRadius, pos,
                                            style = Stroke(glowWidth)
                                        )
                                        val lineColor = fanoutColor.copy(alpha = fade)
                                        val lineWidth = with(drawScope) { strokeWidth.dp.toPx() }
                                        drawScope.drawCircle(lineColor, waveRadius, pos,
                                            style = Stroke(lineWidth)
                                        )
                                    }
                                    // The haze starts after stretched 0.1 and is a filled
                                    // light-grey disc whose alpha starts at 0.225 and falls to 0.
                                    val haze = ((stretched - 0.1f) / 1.1f).coerceIn(0.0f, 1.0f)
                                    if (haze > 0.0f && haze < 1.0f) {
                                        val maxRadius = ringSize / 2 - with(drawScope) { 40f.dp.toPx() }
                                        val hazeRadius = (Easing.easeOut(haze) * 0.7f + 0.6f) * maxRadius
                                        drawScope.drawCircle(
                                            androidx.compose.ui.graphics.Color(0.85f, 0.85f, 0.85f, (1 - haze) * 0.225f),
                                            Math.max(1.0f, hazeRadius),
                                            pos
                                        )
                                    }
                                } else {
                                    // A null label is treated as empty, and an empty label draws
                                    // nothing for this pulse.
                                    var bail = pulse.label
                                    if (bail == null) {
                                        bail = ""
                                    }
                                    if (bail.length != 0) {
                                        val dp = Easing.easeOut(progress)
                                        // Opacity envelope over eased progress: it rises from 0 to
                                        // 1 over 0 to 0.1, holds until 0.6, then falls, so dp 0.8
                                        // gives (1 − 0.8) / 0.4 = 0.5.
                                        val travelEnd = (if (dp < 0.1f) dp / 0.1f else if (dp < 0.6f) 1.0f else (1 - dp) / 0.4f).coerceIn(0.0f, 1.0f)
                                        if (!(travelEnd <= 0.0f)) {
                                            // Pops in slightly oversized, then settles at full size.
                                            val fontScale: Float
                                            // The scale goes from 0.6 at dp 0 up to 1.12 at dp
                                            // 0.11, then back down to exactly 1.0 at dp 0.2.
                                            if (dp < 0.11f) {
                                                fontScale = dp / 0.11f * 0.52f + 0.6f
                                            } else if (dp < 0.2f) {
                                                fontScale = 1.12f - (dp - 0.11f) / 0.09f * 0.12f
                                            } else {
                                                fontScale = 1.0f
                                            }
                                            // The label rises by up to 22 dp as dp goes from 0 to
                                            // 1.
                                            val travel = with(drawScope) { 22f.dp.toPx() } * dp
                                            val textSize = with(drawScope) { 13f.dp.toPx() }
                                            // The Paint from fourth is shared by every label and
                                            // every frame. Its text size, colour and shadow are
                                            // overwritten before each draw, so only properties not
                                            // set here carry over.
                                            val paint = fourth as Paint
                                            paint.textSize = textSize
                                            paint.color = fanoutColor.copy(alpha = travelEnd).toArgb()
                                            // 216.75 is 0.85 × 255, so the shadow's alpha follows
                                            // the text's opacity envelope at 85 %.
                                            paint.setShadowLayer(
                                                with(drawScope) { 2.5f.dp.toPx() }, 0.0f, 0.0f,
                                                Color.argb((travelEnd * 216.75f).toInt(), 0, 0, 0)
                                            )
                                            // The text baseline sits above the node by the pulse's
                                            // lift, the current travel and a fixed 9 dp.
                                            val baseY = pos.y - with(drawScope) { pulse.lift.dp.toPx() } - travel -
                                                with(drawScope) { 9f.dp.toPx() }
                                            // Text is drawn with Paint.drawText on an
                                            // android.graphics.Canvas taken from the draw context.
                                            val canvas: Canvas = L0.e_2.a(drawScope.drawContext.k())
                                            // save and restore bracket the translate and scale, so
                                            // later drawing in this frame is not affected.
                                            canvas.save()
                                            canvas.translate(pos.x, baseY)
                                            canvas.scale(fontScale, fontScale)
                                            val fm = paint.fontMetrics
                                            // A y of −(ascent + descent) / 2 centres the glyphs
                                            // vertically on baseY: ascent −12 and descent 4 give y
                                            // = 4.
                                            canvas.drawText(bail, 0.0f, -(fm.ascent + fm.descent) / 2, paint)
                                            canvas.restore()
                                        }
                                    }
                                }
                                // This skips the zap burst for every ordinal other than 2,
                                // including labels that were empty or fully faded.
                                continue
                            }
                            val zapCol = ThemeColors.currentTheme().highlight
                            val burstProg = progress * 1.2f
                            // The zap flash covers burstProg 0 to 0.4 (progress 0 to about 0.33),
                            // with a radius of 22 dp × (1.4·easeOut + 0.2).
                            val zapCycle = (burstProg / 0.4f).coerceIn(0.0f, 1.0f)
                            if (zapCycle < 1.0f) {
                                val zapRadius = with(drawScope) { (22 * (Easing.easeOut(zapCycle) * 1.4f + 0.2f)).dp.toPx() }
                                val fade = 1 - zapCycle
                                val colors = arrayOf(
                                    androidx.compose.ui.graphics.Color.White.copy(alpha = fade),
                                    zapCol.copy(alpha = fade * 0.8f),
                                    androidx.compose.ui.graphics.Color.Transparent,
                                )
                                drawScope.drawCircle(
                                    Brush.radialGradient(listOf(*colors), pos, zapRadius),
                                    zapRadius,
                                    pos
                                )
                            }
                            // Shards are drawn only while bd is strictly between 0 and 1, that is,
                            // burstProg between 0.04 and 0.94.
                            val bd = ((burstProg - 0.04f) / 0.9f).coerceIn(0.0f, 1.0f)
                            if (!(bd <= 0.0f) && !(bd >= 1.0f)) {
                                // Seeded per pulse so the shards keep their layout between frames.
                                val seed = pulse.seed
                                // The generator is rebuilt each frame from the same seed, so the
                                // number and order of nextDouble calls below must stay fixed.
                                // Adding or reordering a call changes every shard's layout.
                                val random = Random(seed)
                                val phase = random.nextDouble() * 2 * Math.PI
                                val spread = Easing.easeOut(bd)
                                val shardAlpha: Float
                                // Shards stay fully opaque until bd 0.4, then fade linearly to 0:
                                // bd 0.7 gives 0.5.
                                if (bd < 0.4f) {
                                    shardAlpha = 1.0f
                                } else {
                                    shardAlpha = 1 - (bd - 0.4f) / 0.6f
                                }
                                for (i in 0 until 7) {
                                    // Seven shards are spaced 2π/7 apart around a shared random
                                    // phase, each jittered by up to ±0.3 rad.
                                    val angle = (random.nextDouble() - 0.5) * 0.6 + (i * 2 * Math.PI / 7 + phase)
                                    // Each shard's length is between 24 and 40 dp, scaled by
                                    // spread, so shards fly outward as spread grows.
                                    val len = with(drawScope) { (random.nextDouble() * 16 + 24).toFloat().dp.toPx() } * spread
                                    val baseWidth = with(drawScope) { (random.nextDouble() * 4 + 5).toFloat().dp.toPx() }
                                    // The shard's width and height shrink from full size to 0.4 of
                                    // it as spread reaches 1.
                                    val shrink = 1 - spread * 0.6f
                                    val halfWidth = baseWidth * shrink
                                    val halfHeight = with(drawScope) { (random.nextDouble() * 1.5 + 3).toFloat().dp.toPx() } * shrink
                                    // The spin is the shard's angle plus up to ±4·spread rad of
                                    // random twist, converted to degrees below.
                                    val spin = ((random.nextDouble() - 0.5) * 8 * spread + angle).toFloat()
                                    val centerX = pos.x
                                    val shardX = Math.cos(angle).toFloat() * len + centerX
                                    val centerY = pos.y
                                    val shardCenter = Offset(shardX, Math.sin(angle).toFloat() * len + centerY)
                                    val degrees = Math.toDegrees(spin.toDouble()).toFloat()
                                    val drawContext = drawScope.drawContext
                                    // previousSize is captured before the try and passed on both
                                    // paths: to the call in the catch block before the exception
                                    // is rethrown, and to the call after a normal draw.
                                    val previousSize = drawContext.u()
                                    drawContext.k().m()
                                    try {
                                        (drawContext.N as d3.i_2).z(degrees, shardCenter)
                                        // The glow rectangle is 2·halfWidth by 2·halfHeight,
                                        // centred on the shard, with its corners rounded by
                                        // halfHeight.
                                        val glowColor = zapCol.copy(alpha = shardAlpha * 0.5f)
                                        val glowTopLeft = Offset(shardCenter.x - halfWidth, shardCenter.y - halfHeight)
                                        drawScope.drawRoundRect(glowColor, glowTopLeft,
                                            Size(2f * halfWidth, 2f * halfHeight),
                                            CornerRadius(halfHeight, halfHeight)
                                        )
                                        val shardColor: Long
                                        // Shards 0, 3 and 6 (three of the seven) take the pulse
                                        // colour, and the rest take the theme highlight.
                                        if (i % 3 == 0) {
                                            shardColor = fanoutColor
                                        } else {
                                            shardColor = zapCol.value.toLong()
                                        }
                                        val coreColor = shardColor.copy(alpha = shardAlpha)
                                        // The core is half the glow's size in both directions and
                                        // shares its centre.
                                        val coreLeft = shardCenter.x - halfWidth / 2f
                                        val coreCenterY = shardCenter.y
                                        val coreRadius = halfHeight / 2f
                                        drawScope.drawRoundRect(coreColor, Offset(coreLeft, coreCenterY - coreRadius),
                                            Size(halfWidth, halfHeight),
                                            CornerRadius(coreRadius, coreRadius)
                                        )
                                    } catch (error: Throwable) {
                                        B.d_2.v(drawContext, previousSize)
                                        throw error
                                    }
                                    drawContext.k().k()
                                    drawContext.L(previousSize)
                                }
                            }
                        }
                    }
                }
                Unit
            }
            6 -> {
                val reason = input as String
                val gc = third as CacheUpdateTask
                val me = fourth as ModerationStore
                val canMod = second as MutableState<Any?>
                val context = fifth as GameViewModel

                // The input string is the reason. The coroutine body is built here and launched in
                // the scope from first, so this call returns at once and the work runs
                // asynchronously.
                val task = ResolveResultCoroutine(gc, me, reason, canMod, context, null)

                (first as CoroutineScope).launch(block = task)
                Unit
            }
            7 -> {
                input as androidx.compose.runtime.DisposableEffectScope
                // Each state slot may be null and is written only when present.
                val showTimer = second as MutableState<Any?>?
                val target = first
                // With a target, showTimer receives a StateSetterAction wrapping the state in
                // fifth; without one, it is cleared to null.
                if (showTimer != null) {
                    val setter: StateSetterAction?
                    if (target != null) {
                        setter = StateSetterAction(19, fifth as MutableState<Any?>?)
                    } else {
                        setter = null
                    }
                    showTimer.value = setter
                }
                val showZapMenu = third as MutableState<Any?>?
                if (showZapMenu != null) {
                    // showZapMenu likewise receives the handler from fourth only when there is a
                    // target, and null otherwise.
                    showZapMenu.value = if (target != null) fourth as SelectionHandler? else null
                }
                // Both states, either of which may be null, are passed to the final call, whose
                // result this branch returns.
                W.L_2(showTimer, 13, showZapMenu)
            }
            8 -> {
                val pickerOpen = input as SemanticsPropertyReceiver
                // first must be a non-null String. A null or empty hint leaves the state
                // description unset.
                pickerOpen.contentDescription = first as String
                pickerOpen.role = Role.Button
                val hint = fourth as String?
                if (hint != null && hint.length != 0) {
                    pickerOpen.stateDescription = hint
                }
                val open = second as MutableState<Any?>
                val tip = third as MutableState<Any?>
                val pinned = fifth as MutableState<Any?>
                // The click action wraps the three states held in second, third and fifth.
                pickerOpen.onClick(action = ToggleAction(open, tip, pinned, 0))
                Unit
            }
            9 -> {
                val pickerOpen = input as SemanticsPropertyReceiver
                pickerOpen.contentDescription = (first as String) + ""
                // The state description joins the non-empty parts of second and third with ". ":
                // "Locked" and "" give "Locked", and if both parts are empty no description is
                // set.
                val parts = arrayListOf(*arrayOf(second as String, third as String))
                val nonEmpty = ArrayList<Any?>()
                for (part in parts as ArrayList<*>) {
                    if ((part as String).length > 0) {
                        nonEmpty.add(part)
                    }
                }
                val description = nonEmpty.joinToString(". ")
                if (description.length > 0) {
                    pickerOpen.stateDescription = description
                }
                // The custom action is added only when fourth holds a callback, and in that case
                // fifth must hold a non-null label.
                val onAction = fourth as (() -> Unit)?
                if (onAction != null) {
                    val action = ActionLambda(4, onAction)
                    val actionLabel = fifth as String
                    pickerOpen.customActions = listOf(CustomAccessibilityAction(actionLabel, action))
                }
                Unit
            }
            10 -> {
                val text = input as String
                val highlight = ThemeColors.currentTheme().highlight
                val silent = second as MutableState<Any?>
                val errBanner = third as MutableState<Any?>
                val sendAction = fifth as MutableIntState

                // The input text is passed along with the theme highlight colour and the constant
                // 4000L.
                GameScreens.announceText(
                    first as CoroutineScope, fourth as View, silent, errBanner, sendAction, text, highlight, 4000L
                )
                Unit
            }
            else -> {
                // A picked bitmap resets the editing state around it.
                val bitmapState = second as MutableState<Any?>
                val stageState = third as MutableState<Any?>
                val editState = first as MutableState<Any?>
                val flagState = fourth as MutableState<Any?>
                val inputState = fifth as MutableState<Any?>
                val bitmap = input as Bitmap

                // The bitmap is stored first, then the stage is set to loaded, the edit state is
                // reset, the flag is set and pending input is cleared.
                bitmapState.value = bitmap
                stageState.value = PixelStage.LOADED
                editState.value = PixelEdit(0, 15)
                GameScreens.setFlag(flagState, true)
                inputState.value = null
                Unit
            }
        }
    }
}

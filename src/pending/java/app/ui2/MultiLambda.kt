package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.View
import java.util.Random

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
     * The slot order differs from the parameter order: pendingAction goes into third, offsetOut
     * into fourth and alphaOut into fifth.
     */
    constructor(
        context: Y4.d_2,
        showPrompt: s0.U_2<*>,
        offsetOut: W.c_2,
        alphaOut: W.c_2,
        pendingAction: s0.U_2<*>,
    ) : this(0, context, showPrompt, pendingAction, offsetOut, alphaOut)

    /**
     * canMod goes into second ahead of task, matching the reads in branch 6.
     */
    constructor(
        scope: Y4.d_2,
        task: CacheUpdateTask,
        store: ModerationStore,
        canMod: s0.U_2<*>,
        viewModel: GameViewModel,
    ) : this(6, scope, canMod, task, store, viewModel)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, first, second, third, fourth, fifth)

    /**
     * ticker is stored in fifth and second in second, whatever their position in the parameter
     * list.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, ticker: s0.a0_2, second: s0.U_2<*>, kind: Int) :
        this(kind, first, second, third, fourth, ticker)

    /**
     * Slots are filled by name, not position: fourth is the second parameter.
     */
    constructor(first: Any?, fourth: Any?, second: s0.U_2<*>, third: s0.U_2<*>, fifth: s0.U_2<*>, kind: Int) :
        this(kind, first, second, third, fourth, fifth)

    /**
     * target goes into first, and each state may be null. Branch 7 tolerates a null for each one.
     */
    constructor(
        setterState: s0.U_2<*>?,
        target: Any?,
        handlerState: s0.U_2<*>?,
        handler: SelectionHandler?,
        actionState: s0.U_2<*>?,
    ) : this(7, target, setterState, handlerState, handler, actionState)

    /**
     * editState goes into first and bitmapState into second, matching the else branch.
     */
    constructor(
        bitmapState: s0.U_2<*>,
        stageState: s0.U_2<*>,
        editState: s0.U_2<*>,
        flagState: s0.U_2<*>,
        inputState: s0.U_2<*>,
    ) : this(11, editState, bitmapState, stageState, flagState, inputState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Any kind other than 0 to 10, including 11, falls through to the bitmap branch.
        return when (kind) {
            0 -> {
                val onClick = input as () -> Unit
                val context = first as Y4.d_2
                val showPrompt = second as s0.U_2<Any?>
                val offsetOut = fourth as W.c_2
                val pendingAction = third as s0.U_2<Any?>

                // fifth holds the alphaOut passed to the kind 0 constructor.
                DialogUi.launchOnce(context, showPrompt, offsetOut, fifth as W.c_2, pendingAction, onClick)
                Unit
            }
            1 -> {
                // Registers a lifecycle observer and returns its disposal handle.
                input as s0.E_2
                val blurHash = fourth as s0.U_2<Any?>
                val activeTab = fifth as s0.Z_2
                val showHint = second as s0.U_2<Any?>
                val announce = third as s0.U_2<Any?>

                val observer = f.d_2(showHint, announce, blurHash, activeTab, 1)
                val lifecycle = first as androidx.lifecycle.p_2
                lifecycle.a(observer)
                W.L_2(lifecycle, 10, observer)
            }
            2 -> {
                // 1: target unavailable, 0: selectable target, 2: neither.
                val idx = input as Int
                val mode = first as LinkMode
                val sourceCard = second as s0.U_2<Any?>
                val viewModel = third as GameViewModel
                val portal = fourth as Portal

                // Unavailability is checked first, so a target that is both unavailable and
                // selectable yields 1.
                when {
                    LinkPlanner.isTargetUnavailable(mode, sourceCard, viewModel, portal, idx) -> 1
                    LinkPlanner.isSelectableTarget(fifth as List<*>, mode, sourceCard, viewModel, portal, idx) -> 0
                    else -> 2
                }
            }
            3 -> {
                // Places the menu along the line from the finger to the target.
                val placementScope = input as a1.P_2
                val progress = (first as () -> Float).invoke()
                val start = (second as Fan).finger
                val startX = K0.c_2.f(start)
                val end = (third as FanTarget).at
                // Linear interpolation from finger to target. For example, progress 0.5 puts the
                // menu halfway.
                val menuX = (K0.c_2.f(end) - K0.c_2.f(start)) * progress + startX
                val startY = K0.c_2.g(start)
                val menuY = (K0.c_2.g(end) - K0.c_2.g(start)) * progress + startY
                val lift = (fourth as a1.H_2).b() * 20
                val menuPlaceable = fifth as a1.Q_2

                a1.P_2.i(
                    placementScope,
                    menuPlaceable,
                    M4.b_2.z(menuX - menuPlaceable.M / 2.0f),
                    M4.b_2.z(menuY - lift),
                    LayerLambda(progress, 8),
                    4
                )
                Unit
            }
            4 -> {
                // Orbs travelling from their source (optionally through a waypoint) to the player.
                val drawScope = input as N0.d_2
                (fifth as s0.a0_2).h()
                // The clock is read once, so every pulse in this frame is timed against the same
                // instant.
                val curMs = SystemClock.uptimeMillis()
                val lastPos = first as HashMap<Long, Long>
                val seenIds = lastPos.keys
                val sourcePulses = third as w0.b_2<*>
                val ids = ArrayList<Long>(y4.n_2.Q(sourcePulses, 10))
                val idIterator = sourcePulses.iterator()
                while (idIterator.hasNext()) {
                    ids.add((idIterator.next() as Key2).id)
                }
                // Removing keys through the keySet view also removes the map entries, so lastPos
                // keeps only ids still in sourcePulses and cannot grow without bound.
                seenIds.retainAll(y4.m_2.I0(ids) as Collection<Long>)
                val anchor = (fourth as K0.d_2).c()
                val hintSpend: s0.Q0_2<*> = second as s0.U_2<*>
                val playerScreen = K0.c_2.i(anchor, (hintSpend.value as K0.c_2).a_3)
                val pulseIterator = sourcePulses.listIterator(0)
                while (pulseIterator.hasNext()) {
                    val pulse = pulseIterator.next() as Key2
                    val pulseId = pulse.id
                    // The first frame that sees a pulse id stamps it with the current time, and
                    // its age is measured from that stamp rather than from any time stored on the
                    // pulse.
                    var firstSeen = lastPos[pulseId]
                    if (firstSeen == null) {
                        firstSeen = curMs
                        lastPos[pulseId] = firstSeen
                    }
                    // Seconds since first seen, minus the pulse's own delay. For example, first
                    // seen 500 ms ago with delay 0.2 gives 0.3. A negative value means the pulse
                    // has not started, so nothing is drawn.
                    val tMs = (curMs - firstSeen) / 1000.0 - pulse.delay
                    if (!(tMs < 0.0)) {
                        val shift = (hintSpend.value as K0.c_2).a_3
                        var dest = K0.c_2.i(pulse.target, shift)
                        val waypoint = pulse.via
                        val alt: K0.c_2?
                        if (waypoint != null) {
                            val waypointShift = (hintSpend.value as K0.c_2).a_3
                            alt = K0.c_2(K0.c_2.i(waypoint.a_3, waypointShift))
                        } else {
                            alt = null
                        }
                        // The 0.4 s beam phase exists only for pulses with a waypoint. Without
                        // one, the flight phase starts at tMs 0.
                        val beamDur = if (alt == null) 0.0 else 0.4

                        val pos: Long
                        val colorAlpha: Float
                        val radius: Float
                        // Beam phase: moves from dest toward the waypoint with k = t². For
                        // example, tMs 0.2 gives t 0.5 and k 0.25, so alpha is 0.925 and radius
                        // scale is 0.9375.
                        if (alt != null && tMs < beamDur) {
                            val t = (tMs / beamDur).toFloat()
                            val k = t * t
                            val destX = K0.c_2.f(dest)
                            val altPos = alt.a_3
                            val x = (K0.c_2.f(altPos) - K0.c_2.f(dest)) * k + destX
                            val destY = K0.c_2.g(dest)
                            pos = a.a_2.d(x, (K0.c_2.g(altPos) - K0.c_2.g(dest)) * k + destY)
                            colorAlpha = 1f - k * 0.3f
                            radius = 1f - 0.25f * k
                        } else {
                            // The flight phase lasts 0.75 s after the beam ends. u is clamped to
                            // 0..1, so a pulse past its flight reaches eased 1.
                            val u = H2.f_2.k(((tMs - beamDur) / 0.75).toFloat(), 0.0f, 1.0f)
                            val eased = u * u
                            // A pulse that has arrived is skipped for good, but its id stays in
                            // lastPos while it remains in sourcePulses.
                            if (eased >= 1.0f) {
                                continue
                            }
                            if (alt != null) {
                                // With a waypoint, the flight starts from the waypoint instead of
                                // the pulse's own target.
                                dest = alt.a_3
                            }
                            val midX = (K0.c_2.f(playerScreen) + K0.c_2.f(dest)) / 2f
                            // Control point of the quadratic curve, pushed sideways and upwards.
                            val ctrl = a.a_2.d(
                                drawScope.z(if (K0.c_2.f(dest) < K0.c_2.f(playerScreen)) -60f else 60f) + midX,
                                Math.min(K0.c_2.g(dest), K0.c_2.g(playerScreen)) - drawScope.z(80f)
                            )
                            // Quadratic Bezier from dest (eased 0) through ctrl to playerScreen
                            // (eased 1), using the weights (1-e)², 2(1-e)e and e².
                            val inv = 1f - eased
                            val invSquared = inv * inv
                            val cross = 2f * inv * eased
                            val easedSquared = eased * eased
                            val x = K0.c_2.f(playerScreen) * easedSquared +
                                (K0.c_2.f(ctrl) * cross + K0.c_2.f(dest) * invSquared)
                            pos = a.a_2.d(
                                x,
                                K0.c_2.g(playerScreen) * easedSquared +
                                    (K0.c_2.g(ctrl) * cross + K0.c_2.g(dest) * invSquared)
                            )
                            // The radius scale falls from 1 to 0.4 on arrival. Waypoint pulses are
                            // a further 0.75 smaller.
                            radius = (if (alt != null) 0.75f else 1.0f) * (1f - eased * 0.6f)
                            colorAlpha = inv * 0.3f + 0.7f
                        }

                        // Both the gradient radius and the circle radius are floored at 0.5, so a
                        // shrinking orb never reaches zero radius.
                        val diskR = drawScope.z(7f) * radius
                        val colors = arrayOf(
                            L0.x(L0.x.c(colorAlpha, L0.x.d)),
                            L0.x(L0.x.c(colorAlpha, currentTheme().accent)),
                            L0.x(L0.x.g),
                        )
                        N0.d_2.D(
                            drawScope,
                            b4.b_2.r(U0.c_2.C(*colors), pos, Math.max(0.5f, diskR)),
                            Math.max(0.5f, diskR),
                            pos,
                            0.0f,
                            120
                        )
                    }
                }
                Unit
            }
            5 -> {
                // Effects drawn at node positions: a burst, a floating label or an expanding ring.
                val drawScope = input as N0.d_2
                (fifth as s0.a0_2).h()
                val nowMs = SystemClock.uptimeMillis()
                for (pulse in first as ArrayList<Pulse>) {
                    val glyphParams = (third as GameViewModel).glyphParams
                    if (glyphParams != null) {
                        val nodePx = glyphParams.invoke(pulse.nodeKey, pulse.nodeSlot) as K0.c_2?
                        if (nodePx != null) {
                            val shift = ((second as s0.U_2<*>).value as K0.c_2).a_3
                            val pos = K0.c_2.i(nodePx.a_3, shift)
                            val ageMs = (nowMs - pulse.startTime).toFloat()
                            val pulseKind = pulse.kind
                            // Progress is age over the kind's duration, clamped to 0..1. A pulse
                            // older than its duration stays at 1.
                            val progress = H2.f_2.k(ageMs / pulseKind.durationMs, 0.0f, 1.0f)
                            val ordinal = pulseKind.ordinal
                            val fanoutColor = pulse.color
                            // Ordinal 2 draws the zap burst after the inner branch, ordinal 4
                            // draws the floating label, and every other ordinal draws the flash,
                            // wave and haze ring.
                            if (ordinal != 2) {
                                if (ordinal != 4) {
                                    val ringSize = drawScope.z(150f)
                                    // Progress is stretched by 1.2 so the sub-effects finish
                                    // early. The flash ends at stretched 0.7 (progress ≈ 0.58),
                                    // the wave spans 0.05 to 0.95, and the haze spans 0.1 to 1.2
                                    // (progress 1.0).
                                    val stretched = progress * 1.2f
                                    val flash = H2.f_2.k(stretched / 0.7f, 0.0f, 1.0f)
                                    if (flash < 1.0f) {
                                        val flashRadius = ringSize / 2 * (Easing.easeOut(flash) + 0.2f)
                                        val fade = 1 - flash
                                        val colors = arrayOf(
                                            L0.x(L0.x.c(fade, L0.x.d)),
                                            L0.x(L0.x.c(fade * 0.8f, fanoutColor)),
                                            L0.x(L0.x.g),
                                        )
                                        N0.d_2.D(
                                            drawScope,
                                            b4.b_2.r(U0.c_2.C(*colors), pos, Math.max(1.0f, flashRadius)),
                                            Math.max(1.0f, flashRadius),
                                            pos,
                                            0.0f,
                                            120
                                        )
                                    }
                                    val wave = H2.f_2.k((stretched - 0.05f) / 0.9f, 0.0f, 1.0f)
                                    if (wave > 0.0f && wave < 1.0f) {
                                        val strokeWidth = 4f
                                        // The wave radius stops one stroke width short of half the
                                        // ring size.
                                        val maxRadius = ringSize / 2 - drawScope.z(strokeWidth)
                                        val waveRadius = (Easing.easeOut(wave) * 0.85f + 0.15f) * maxRadius
                                        val fade = 1 - wave
                                        val glowColor = L0.x.c(fade * 0.5f, fanoutColor)
                                        val glowWidth = drawScope.z(10f)
                                        N0.d_2.D0(
                                            drawScope, glowColor, waveRadius, pos,
                                            N0.g_2(glowWidth, 0.0f, 0, 0, null, 30), 104
                                        )
                                        val lineColor = L0.x.c(fade, fanoutColor)
                                        val lineWidth = drawScope.z(strokeWidth)
                                        N0.d_2.D0(
                                            drawScope, lineColor, waveRadius, pos,
                                            N0.g_2(lineWidth, 0.0f, 0, 0, null, 30), 104
                                        )
                                    }
                                    val haze = H2.f_2.k((stretched - 0.1f) / 1.1f, 0.0f, 1.0f)
                                    if (haze > 0.0f && haze < 1.0f) {
                                        val maxRadius = ringSize / 2 - drawScope.z(40f)
                                        // The haze radius grows from 0.6 to 1.3 times its maximum
                                        // while its alpha falls from 0.225 to 0.
                                        val hazeRadius = (Easing.easeOut(haze) * 0.7f + 0.6f) * maxRadius
                                        N0.d_2.D0(
                                            drawScope,
                                            L0.s_2.e(0.85f, 0.85f, 0.85f, (1 - haze) * 0.225f, 16),
                                            Math.max(1.0f, hazeRadius),
                                            pos,
                                            null,
                                            120
                                        )
                                    }
                                } else {
                                    // A null label is treated as empty, and an empty label draws
                                    // nothing.
                                    var bail = pulse.label
                                    if (bail == null) {
                                        bail = ""
                                    }
                                    if (bail.length != 0) {
                                        val dp = Easing.easeOut(progress)
                                        // Alpha ramps in over dp 0 to 0.1, holds at 1 until 0.6,
                                        // then falls to 0 at dp 1. The label is skipped once it is
                                        // fully faded.
                                        val travelEnd = H2.f_2.k(
                                            if (dp < 0.1f) dp / 0.1f else if (dp < 0.6f) 1.0f else (1 - dp) / 0.4f,
                                            0.0f,
                                            1.0f
                                        )
                                        if (!(travelEnd <= 0.0f)) {
                                            // Pops in slightly oversized, then settles at full size.
                                            val fontScale: Float
                                            // The scale grows from 0.6 to 1.12 by dp 0.11, shrinks
                                            // back to 1.0 by dp 0.2, and then stays at 1.0.
                                            if (dp < 0.11f) {
                                                fontScale = dp / 0.11f * 0.52f + 0.6f
                                            } else if (dp < 0.2f) {
                                                fontScale = 1.12f - (dp - 0.11f) / 0.09f * 0.12f
                                            } else {
                                                fontScale = 1.0f
                                            }
                                            val travel = drawScope.z(22f) * dp
                                            val textSize = drawScope.z(13f)
                                            val paint = fourth as Paint
                                            paint.textSize = textSize
                                            paint.color = L0.s_2.x(L0.x.c(travelEnd, fanoutColor))
                                            // The shadow alpha is 85% of 255 at full opacity and
                                            // fades with the text.
                                            paint.setShadowLayer(
                                                drawScope.z(2.5f), 0.0f, 0.0f,
                                                Color.argb((travelEnd * 216.75f).toInt(), 0, 0, 0)
                                            )
                                            val baseY = K0.c_2.g(pos) - drawScope.z(pulse.lift) - travel -
                                                drawScope.z(9f)
                                            val canvas: Canvas = L0.e_2.a(drawScope.H().k())
                                            // save and restore keep the translate and scale from
                                            // leaking into later drawing on the shared canvas.
                                            canvas.save()
                                            canvas.translate(K0.c_2.f(pos), baseY)
                                            canvas.scale(fontScale, fontScale)
                                            val fm = paint.fontMetrics
                                            // Offsetting the baseline by half of ascent plus
                                            // descent centres the glyphs vertically on baseY.
                                            canvas.drawText(bail, 0.0f, -(fm.ascent + fm.descent) / 2, paint)
                                            canvas.restore()
                                        }
                                    }
                                }
                                // Ring and label kinds end here, so only ordinal 2 reaches the zap
                                // code below.
                                continue
                            }
                            val zapCol = currentTheme().highlight
                            val burstProg = progress * 1.2f
                            // The zap flash ends at burstProg 0.4, which is progress ≈ 0.33.
                            val zapCycle = H2.f_2.k(burstProg / 0.4f, 0.0f, 1.0f)
                            if (zapCycle < 1.0f) {
                                val zapRadius = drawScope.z(22 * (Easing.easeOut(zapCycle) * 1.4f + 0.2f))
                                val fade = 1 - zapCycle
                                val colors = arrayOf(
                                    L0.x(L0.x.c(fade, L0.x.d)),
                                    L0.x(L0.x.c(fade * 0.8f, zapCol)),
                                    L0.x(L0.x.g),
                                )
                                N0.d_2.D(
                                    drawScope,
                                    b4.b_2.r(U0.c_2.C(*colors), pos, zapRadius),
                                    zapRadius,
                                    pos,
                                    0.0f,
                                    120
                                )
                            }
                            // Shards are drawn only while bd is strictly between 0 and 1, that is
                            // burstProg 0.04 to 0.94.
                            val bd = H2.f_2.k((burstProg - 0.04f) / 0.9f, 0.0f, 1.0f)
                            if (!(bd <= 0.0f) && !(bd >= 1.0f)) {
                                // Seeded per pulse so the shards keep their layout between frames.
                                val seed = pulse.seed
                                val random = Random(seed)
                                val phase = random.nextDouble() * 2 * Math.PI
                                val spread = Easing.easeOut(bd)
                                val shardAlpha: Float
                                // Shards stay fully opaque until bd 0.4, then fade linearly to 0
                                // at bd 1.
                                if (bd < 0.4f) {
                                    shardAlpha = 1.0f
                                } else {
                                    shardAlpha = 1 - (bd - 0.4f) / 0.6f
                                }
                                // The Random draws happen in a fixed order for each of the 7
                                // shards. Adding, removing or reordering a nextDouble call
                                // reshuffles every shard's layout, though the layout stays stable
                                // across frames.
                                for (i in 0 until 7) {
                                    // Seven evenly spaced directions, each jittered by up to ±0.3
                                    // rad, with the whole set rotated by the random phase.
                                    val angle = (random.nextDouble() - 0.5) * 0.6 + (i * 2 * Math.PI / 7 + phase)
                                    val len = drawScope.z((random.nextDouble() * 16 + 24).toFloat()) * spread
                                    val baseWidth = drawScope.z((random.nextDouble() * 4 + 5).toFloat())
                                    val shrink = 1 - spread * 0.6f
                                    val halfWidth = baseWidth * shrink
                                    val halfHeight = drawScope.z((random.nextDouble() * 1.5 + 3).toFloat()) * shrink
                                    val spin = ((random.nextDouble() - 0.5) * 8 * spread + angle).toFloat()
                                    val centerX = K0.c_2.f(pos)
                                    val shardX = Math.cos(angle).toFloat() * len + centerX
                                    val centerY = K0.c_2.g(pos)
                                    val shardCenter = p2.a_2.d(len, Math.sin(angle).toFloat(), centerY, shardX)
                                    val degrees = Math.toDegrees(spin.toDouble()).toFloat()
                                    val drawContext = drawScope.H()
                                    // The transform is saved before rotating each shard. If
                                    // drawing throws, the catch restores the saved state before
                                    // rethrowing, and the normal path restores it after the try.
                                    val previousSize = drawContext.u()
                                    drawContext.k().m()
                                    try {
                                        (drawContext.N as d3.i_2).z(degrees, shardCenter)
                                        val glowColor = L0.x.c(shardAlpha * 0.5f, zapCol)
                                        val glowTopLeft = a.a_2.d(
                                            K0.c_2.f(shardCenter) - halfWidth,
                                            K0.c_2.g(shardCenter) - halfHeight
                                        )
                                        N0.d_2.M(
                                            drawScope, glowColor, glowTopLeft,
                                            q3.a_2.d(2f * halfWidth, 2f * halfHeight),
                                            M4.b_2.c(halfHeight, halfHeight), null, 240
                                        )
                                        val shardColor: Long
                                        // Shards 0, 3 and 6 take the pulse colour, and the rest
                                        // take the theme highlight.
                                        if (i % 3 == 0) {
                                            shardColor = fanoutColor
                                        } else {
                                            shardColor = zapCol
                                        }
                                        val coreColor = L0.x.c(shardAlpha, shardColor)
                                        val coreLeft = K0.c_2.f(shardCenter) - halfWidth / 2f
                                        val coreCenterY = K0.c_2.g(shardCenter)
                                        val coreRadius = halfHeight / 2f
                                        N0.d_2.M(
                                            drawScope, coreColor, a.a_2.d(coreLeft, coreCenterY - coreRadius),
                                            q3.a_2.d(halfWidth, halfHeight),
                                            M4.b_2.c(coreRadius, coreRadius), null, 240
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
                val canMod = second as s0.U_2<Any?>
                val context = fifth as GameViewModel

                val task = ResolveResultCoroutine(gc, me, reason, canMod, context, null)

                // The coroutine is launched in the scope held in first.
                T4.x.q(first as Y4.d_2, null, null, task, 3)
                Unit
            }
            7 -> {
                input as s0.E_2
                val showTimer = second as s0.U_2<Any?>?
                val target = first
                if (showTimer != null) {
                    val setter: StateSetterAction?
                    if (target != null) {
                        // With no target, both the timer setter and the zap-menu handler are
                        // cleared to null.
                        setter = StateSetterAction(19, fifth as s0.U_2<Any?>?)
                    } else {
                        setter = null
                    }
                    showTimer.value = setter
                }
                val showZapMenu = third as s0.U_2<Any?>?
                if (showZapMenu != null) {
                    showZapMenu.value = if (target != null) fourth as SelectionHandler? else null
                }
                W.L_2(showTimer, 13, showZapMenu)
            }
            8 -> {
                val pickerOpen = input as j1.k_2
                j1.t_2.f(pickerOpen, first as String)
                j1.t_2.i(pickerOpen, 0)
                val hint = fourth as String?
                if (hint != null && hint.length != 0) {
                    j1.t_2.k(pickerOpen, hint)
                }
                val open = second as s0.U_2<Any?>
                val tip = third as s0.U_2<Any?>
                val pinned = fifth as s0.U_2<Any?>
                j1.t_2.e(pickerOpen, ToggleAction(open, tip, pinned, 0))
                Unit
            }
            9 -> {
                val pickerOpen = input as j1.k_2
                j1.t_2.f(pickerOpen, (first as String) + "")
                val parts = y4.l_2.R(*arrayOf(second as String, third as String))
                // Empty parts are dropped so the ". " join adds no stray separators. For example,
                // "A" and "" give "A".
                val nonEmpty = ArrayList<Any?>()
                for (part in parts as ArrayList<*>) {
                    if ((part as String).length > 0) {
                        nonEmpty.add(part)
                    }
                }
                val description = y4.m_2.j0(nonEmpty, ". ", null, null, null, 62)
                // An empty description is not set at all.
                if (description.length > 0) {
                    j1.t_2.k(pickerOpen, description)
                }
                val onAction = fourth as (() -> Unit)?
                if (onAction != null) {
                    val action = ActionLambda(4, onAction)
                    val actionLabel = fifth as String
                    j1.t_2.g(pickerOpen, U0.c_2.B(j1.d_2(actionLabel, action)))
                }
                Unit
            }
            10 -> {
                val text = input as String
                val highlight = currentTheme().highlight
                val silent = second as s0.U_2<Any?>
                val errBanner = third as s0.U_2<Any?>
                val sendAction = fifth as s0.Z_2

                GameScreens.announceText(
                    first as T4.v_2, fourth as View, silent, errBanner, sendAction, text, highlight, 4000L
                )
                Unit
            }
            else -> {
                // A picked bitmap resets the editing state around it.
                val bitmapState = second as s0.U_2<Any?>
                val stageState = third as s0.U_2<Any?>
                val editState = first as s0.U_2<Any?>
                val flagState = fourth as s0.U_2<Any?>
                val inputState = fifth as s0.U_2<Any?>
                val bitmap = input as Bitmap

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

/*
 * Draws short-lived effects over a MapLibre map: widening shockwave rings for portals and three
 * kinds of particle fields (impact bursts, line bursts and triangle shimmers) placed by geographic
 * points. Once posted, frameTick re-posts itself while any particle field remains, and
 * frameCallback re-posts itself while any shockwave remains; each then triggers a redraw. onDraw
 * expires fields by age and picks a screen projection: a snapshot of matching size, a live
 * transform when raised, or the map's own projection. It then draws fields in priority order under
 * a particle budget shared with the plasma overlay. Glow bitmaps are cached per color until reset
 * recycles them.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import app.ui2.ParticleEffect as EffectKind

class MapParticleView(ctx: Context) : View(ctx) {
    /**
     * When null, onDraw still expires fields but draws nothing, and drawShockwaves returns at
     * once.
     */
    var map: MapLibreMap? = null
    /**
     * Only its particlesNow is read, at the start of each onDraw, so its particles count against
     * this view's budget.
     */
    var plasma: PulseOverlayView? = null
    /**
     * Polled once per onDraw; true selects the live tilted transform when no snapshot fits, and
     * enables the tilt scale s.
     */
    var raised: () -> Boolean = { false }

    /**
     * Polled once per onDraw; the snapshot is used only when its primary width and height equal
     * this view's, otherwise the live map is used.
     */
    var shown: () -> ProjectionSnapshot? = { null }

    private var isRaised = false
    @JvmField
    var isAnimating = false
    /**
     * Particles counted in the current onDraw, starting from the plasma overlay's count; each
     * effect adds its own and is skipped once the total would pass hp.
     */
    private var particlesDrawn = 0
    /**
     * Keyed by any object; onDraw drops an entry once now - seed exceeds its type's lifetime in
     * ms.
     */
    private val particleFields = mutableMapOf<Any, ParticleField>()
    private val pendingEffects = mutableListOf<Any>()

    // The running fields and the queued routes under the names MapController fills them by.
    val effectMap: MutableMap<Any, ParticleField> get() = particleFields
    /**
     * The same list object as pendingEffects, seen as RouteData, so shatterShard's adds land in
     * the queue that reset clears.
     */
    @Suppress("UNCHECKED_CAST")
    val plasmaRoutes: MutableList<RouteData> get() = pendingEffects as MutableList<RouteData>

    /**
     * Queues the shatter of a link (HUM, two points) or a field (its corners) whose spot is dying;
     * it starts with the next particle pass, after delay seconds. color is an ARGB int.
     */
    fun shatterShard(kind: app.ui2.EffectKind, id: Int, color: Int, points: List<LatLon>, delay: Double) {
        // HUM goes to the LINK layer and every other kind to FIELD; the name joins layer and id,
        // so link 7 and field 7 become s:LINK:7 and s:FIELD:7.
        val layer = if (kind == app.ui2.EffectKind.HUM) LayerKind.LINK else LayerKind.FIELD
        plasmaRoutes.add(RouteData(layer, "s:${layer.name}:$id", points, color, delay, 0.0))
    }
    // Shockwaves of neutralized portals by portal id (MapController.updatePortals starts them).
    val shockwaves = HashMap<Int, Shockwave>()
    // When a recent action last boosted the effects (uptime ms), and the boost given.
    var lastBoostAt = 0L
    /**
     * frameCallback sets this back to 0.0 once the last shockwave is removed.
     */
    var boost = 0.0
    // Set while frameCallback is queued, so only one is.
    var frameScheduled = false
    // Drops finished shockwaves and redraws; queues itself again while any remain.
    val frameCallback: Choreographer.FrameCallback = Choreographer.FrameCallback {
        // Cleared first, so the re-post below sets it again only while waves remain.
        frameScheduled = false
        val now = SystemClock.uptimeMillis()
        // Waves past their end are disposed as they are dropped; isOver is read once per wave.
        shockwaves.values.removeAll { wave -> wave.isOver(now).also { if (it) wave.dispose() } }
        if (shockwaves.isEmpty()) boost = 0.0
        else {
            frameScheduled = true
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
        // Runs on the last pass too, so the final ring is cleared from the screen.
        invalidate()
    }
    // Each shockwave is a ring that widens from its portal and fades over its duration, with its
    // link fragments as dots fading at their places; boosted waves start brighter.
    private fun drawShockwaves(canvas: Canvas, now: Long) {
        val map = map ?: return
        if (shockwaves.isEmpty()) return
        // A new Paint each call; style, width and color are set again per wave and per fragment.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        for (wave in shockwaves.values) {
            if (wave.isOver(now)) continue
            // t is the elapsed fraction of SHOCKWAVE.durationMs held to 0..1; halfway through, the
            // ring radius is 12 + 60 * 0.5 = 42 dp and fade is 0.5, or 0.4 when not boosted.
            val t = ((now - wave.startedAt).toDouble() / app.ui2.EffectKind.SHOCKWAVE.durationMs).coerceIn(0.0, 1.0)
            // Shockwaves always use the map's own projection, ignoring any raised transform.
            val (x, y) = toScreen(map, null, wave.location) ?: continue
            if (isOffscreen(x, y)) continue
            val fade = (1 - t) * (if (wave.boosted) 1.0 else 0.8)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = (if (wave.detailed) 3f else 2f) * density
            paint.color = wave.color.withAlpha(fade)
            canvas.drawCircle(x, y, ((12 + 60 * t) * density).toFloat(), paint)
            if (!wave.detailed) continue
            paint.style = Paint.Style.FILL
            for (fragment in wave.fragments) {
                val (fx, fy) = toScreen(map, null, fragment.location ?: continue) ?: continue
                // Fragment alpha grows with weight and caps at the wave's fade: weight 10 gives
                // 0.8 of it, weight 14 or more the full fade.
                paint.color = wave.color.withAlpha(fade * (0.3 + fragment.weight / 20.0).coerceAtMost(1.0))
                canvas.drawCircle(fx, fy, 3f * density, paint)
            }
        }
    }
    /**
     * One 96-px glow bitmap per ARGB color, kept until reset recycles them.
     */
    private val glowCache = HashMap<Int, Bitmap>()
    val density = ctx.resources.displayMetrics.density

    /**
     * While any particle field remains, it re-posts itself and invalidates every frame; with none
     * left, it clears isAnimating and stops.
     */
    val frameTick: Choreographer.FrameCallback =
        Choreographer.FrameCallback {
            if (particleFields.isEmpty()) {
                isAnimating = false
                return@FrameCallback
            }
            isAnimating = true
            Choreographer.getInstance().postFrameCallback(frameTick)
            invalidate()
        }

    init {
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        setWillNotDraw(false)
    }

    /**
     * Stretches the bitmap into a square of side 2 * radius around (cx, cy), with alpha 0.5 giving
     * paint alpha 127; near-invisible or tiny glows are skipped.
     */
    fun drawGlow(canvas: Canvas, bitmap: Bitmap, cx: Float, cy: Float, radius: Float, alpha: Double) {
        if (alpha <= 0.003 || radius <= 0.1f) return
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        bitmapPaint.alpha = (alpha.clampUnit() * 255).toInt()
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint)
    }

    /**
     * The gradient runs from white at the center, through the color at 0.80 alpha at 45% of the
     * radius, to fully transparent at the edge; drawGlow scales this one bitmap to any size.
     */
    fun getGlowBitmap(color: Int): Bitmap = glowCache.getOrPut(color) {
        val size = 96
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val radius = size / 2f
        paint.shader = RadialGradient(
            radius, radius, radius,
            intArrayOf(Color.WHITE, color.withAlpha(0.80), color.withAlpha(0.0)),
            floatArrayOf(0f, 0.45f, 1f), Shader.TileMode.CLAMP)
        Canvas(bitmap).drawCircle(radius, radius, radius, paint)
        bitmap
    }

    /**
     * True only past a 100 dp margin on some side, so effects near the edge still draw; on a
     * density 2 screen x = -201 is offscreen and x = -199 is not.
     */
    fun isOffscreen(x: Float, y: Float): Boolean {
        val margin = -100f * density
        val bounds = 100f * density
        return x < margin || y < margin || x > width + bounds || y > height + bounds
    }

    /**
     * Clears particle fields and queued routes, recycles glow bitmaps and stops frameTick;
     * shockwaves and frameCallback are left untouched.
     */
    fun reset() {
        particleFields.clear()
        pendingEffects.clear()
        glowCache.values.forEach { it.recycle() }
        glowCache.clear()
        isAnimating = false
        Choreographer.getInstance().removeFrameCallback(frameTick)
        invalidate()
    }

    /**
     * These paints and paths are shared by every effect and reconfigured before each use in
     * onDraw.
     */
    private val strokePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val shapePath = Path()
    private val particlePath = Path()
    /**
     * One path per brightness band of flashing shimmer sparkles, so each band costs one draw call.
     */
    private val layerPaths = List(STREAM_LAYERS) { Path() }
    private val bounds = RectF()

    companion object {
        const val DEFAULT_INDEX = 0
        private const val STREAM_LAYERS = 4

        // Projects through the Mercator transform when one is given, otherwise through the map projection.
        @JvmStatic
        fun toScreen(map: MapLibreMap, proj: GameComposables?, ll: LatLon): Pair<Float, Float>? = if (proj != null) {
            // The y passed is ln(tan(pi/4 + lat/2)) with lat in radians, since pi * lat / 360 is
            // half the latitude in radians; latitude 0 gives 0. Longitude goes in unchanged, in
            // degrees.
            val xo = proj.scaleFor(MercatorPoint(ll.lon, ln(tan(Math.PI / 4 + Math.PI * ll.lat / 360))), 0.0)
            if (xo != null) xo.x to xo.y else null
        } else {
            // Projection exceptions and non-finite results become null, and callers then skip the
            // effect.
            runCatching { map.projection.toScreenLocation(LatLng(ll.lat, ll.lon)) }.getOrNull()?.let {
                if (it.x.isFinite() && it.y.isFinite()) it.x to it.y else null
            }
        }

        @JvmStatic
        fun toScreenWithScale(map: MapLibreMap, proj: GameComposables?, s: Double, ll: LatLon): Pair<Float, Float>? =
            if (proj != null && s > 0) {
                val xo = proj.scaleFor(MercatorPoint(ll.lon, ln(tan(Math.PI / 4 + Math.PI * ll.lat / 360))), s)
                if (xo != null) xo.x to xo.y else toScreen(map, proj, ll)
            } else toScreen(map, proj, ll)
    }

    override fun onDraw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()
        drawShockwaves(canvas, now)
        // Expiry runs before the empty check, so when the last field ends, frameTick is also
        // removed here.
        particleFields.entries.removeAll { now - it.value.seed > it.value.type.lifetime }

        if (particleFields.isEmpty()) {
            isAnimating = false
            Choreographer.getInstance().removeFrameCallback(frameTick)
            return
        }
        val map = map ?: return
        isRaised = raised()
        val who = shown()
        // A snapshot taken for a different view size is ignored.
        val snap = if (who != null && who.primary.width == width && who.primary.height == height) who else null
        val proj =
            when {
                snap != null -> snap.secondary
                isRaised -> GameComposables.computeScreenTransform(map, width, height)
                else -> null
            }
        // s stays 0.0 unless raised with a transform, and then toScreenWithScale acts like
        // toScreen.
        val s = if (isRaised && proj != null) (if (snap != null) GameComposables.tiltScaleOf(snap.primary) else GameComposables.getTiltScale(map)) else 0.0
        val pl = plasma
        particlesDrawn = pl?.particlesNow ?: 0
        // Per-frame particle budget: 250 under low memory, else 600, including the plasma
        // overlay's count.
        val hp = if (hasLowMemory(context)) 250 else 600
        val markerUnit =
            if (snap != null)
                snap.primary.let { it.latitude to it.zoom }
            else
                map.cameraPosition.let { cp -> (cp.target?.latitude ?: 0.0) to cp.zoom }
        // z comes from the snapshot's or camera's latitude and zoom; ImpactMix lifts its burst
        // 0.62 z above its point.
        val z = metersToPixelScale(markerUnit.first, markerUnit.second, density)
        // Ascending priority: lower values draw first and claim the budget first, so later fields
        // are the ones skipped when it runs out.
        for (e in particleFields.values.sortedBy { it.priority }) {
            val age = (now - e.seed) / 1000.0
            // A seed in the future delays the field; it is skipped but kept.
            if (age < 0) continue
            val t = e.type
            val k = t.color
            val pts = t.items
            val dp = e.particles
            val high = e.dense
            when (t.kind) {
                EffectKind.ImpactMix -> {
                    val (ux, uy) = toScreen(map, proj, pts[0]) ?: continue
                    if (isOffscreen(ux, uy)) continue
                    val lift = z * 0.62f
                    val uyM = uy - lift
                    // Low-density variant: a single 8 dp glow fading from 0.6 to 0 over 0.15 s.
                    if (!high) {
                        val alpha =
                            (1 - (age / 0.15).clampUnit()) * 0.6
                        drawGlow(canvas, getGlowBitmap(k), ux, uyM, 8 * density, alpha)
                        continue
                    }
                    // Pop glow for the first 0.12 s with a cubic ease-out: radius grows from 4.8
                    // dp to 22.4 dp ((3 + 11) * 1.6) while alpha drops from 1 to 0.7.
                    val popT = (age / 0.12).clampUnit()
                    if (age < 0.12) {
                        val popE = 1 - (1 - popT).pow(3.0)
                        val r = (3 + 11 * popE) * 1.6 * density
                        drawGlow(canvas, getGlowBitmap(k), ux, uyM, r.toFloat(), 1 - (popT * 0.3))
                    }
                    // The crown runs from 0.06 s to 0.75 s; at age 0.405 s crownT is 0.5.
                    val crownAge = (age - 0.06) / 0.69
                    val crownT = crownAge.clampUnit()
                    // The whole field is drawn or skipped against the budget, counted by
                    // particleCount.
                    if (age < 0.06 || crownT >= 1 || particlesDrawn + e.particleCount > hp) continue
                    particlesDrawn += e.particleCount
                    val crownTilt = isRaised && proj != null
                    shapePath.reset()
                    for (dot in dp) {
                        // Each dot eases out to its spread; at crownT 0.5 it has covered 87.5%.
                        val sp = (1 - (1 - crownT).pow(3.0)) * dot.spread
                        val r = sp * density
                        val dx = ux + (r * cos(dot.angle)).toFloat()
                        // Raised: the vertical offset is squashed to 0.45, and the height above
                        // the point is max(0, (10t - 30t²) dp + lift), a brief hop that then sinks
                        // but never goes below the point. Flat: the ring is centered at the lifted
                        // point.
                        val dy0 =
                            if (crownTilt)
                                uy + (r * sin(dot.angle) * 0.45).toFloat() -
                                    max(0f, ((10 * crownT - 30 * crownT * crownT) * density).toFloat() + lift)
                            else
                                uyM + (r * sin(dot.angle)).toFloat()
                        // Each dot is a triangle whose circumradius shrinks to 60% of its size,
                        // spun by phase over the crown.
                        val dotR = (1 - crownT * 0.4) * dot.size
                        val dotS = dotR * density
                        val dotRot = dot.angle + crownT * dot.phase
                        for (i in 0 until 3) {
                            val a0 = i * 2 * Math.PI / 3 + dotRot
                            val cx0 = dx + (dotS * cos(a0)).toFloat()
                            val cy0 = dy0 + (dotS * sin(a0)).toFloat()
                            if (i == 0) shapePath.moveTo(cx0, cy0) else shapePath.lineTo(cx0, cy0)
                        }
                        shapePath.close()
                    }
                    fillPaint.style = Paint.Style.FILL
                    // The color goes from white to k over the first 30% of the crown, and alpha
                    // falls from 0.9 to 0; all triangles share one path and one draw call.
                    fillPaint.color = (if (crownT < 0.3) mixColor(crownT / 0.3, Color.WHITE, k) else k).withAlpha(0.9 * (1 - crownT).pow(1.2))
                    canvas.drawPath(shapePath, fillPaint)
                }
                EffectKind.TeamPop -> {
                    val startLL = pts.getOrNull(0) ?: continue
                    val endLL = pts.getOrNull(1) ?: continue
                    // Unscaled ends decide visibility and, when raised, where particles settle;
                    // scaled ends place the line and where particles start.
                    val (xa, ya) = toScreen(map, proj, startLL) ?: continue
                    val (xb, yb) = toScreen(map, proj, endLL) ?: continue
                    val (sxa, sya) = toScreenWithScale(map, proj, s, startLL) ?: continue
                    val (sxb, syb) = toScreenWithScale(map, proj, s, endLL) ?: continue
                    // Skipped only when both ends are offscreen.
                    if (isOffscreen(xa, ya) && isOffscreen(xb, yb)) continue
                    strokePaint.strokeWidth = 1.5f * density
                    // Low-density variant: the full line fading from 0.8 over 0.2 s.
                    if (!high) {
                        strokePaint.color = k.withAlpha((1 - (age / 0.2).clampUnit()) * 0.8)
                        canvas.drawLine(sxa, sya, sxb, syb, strokePaint)
                        continue
                    }
                    val burstT = (age / 0.3).clampUnit()
                    // The line retracts toward its end and is drawn from fraction dashT; at 0.15 s
                    // (burstT 0.5, dashT 0.875) only the last 12.5% shows.
                    val dashT = (1 - (1 - burstT).pow(3.0)).toFloat()
                    if (dashT < 1) {
                        strokePaint.color = k.withAlpha(0.8)
                        canvas.drawLine(
                            sxa + (sxb - sxa) * dashT, sya + (syb - sya) * dashT,
                            sxb, syb, strokePaint)
                    }
                    if (particlesDrawn + e.particleCount > hp) continue
                    particlesDrawn += e.particleCount
                    val fin = dp.size.coerceAtLeast(1)
                    val tilt = proj != null && s > 0
                    fillPaint.style = Paint.Style.FILL
                    for ((i, p) in dp.withIndex()) {
                        // rt inverts the dash easing, so each particle is released as the
                        // retracting line's tail passes its fraction; with 10 particles, the last
                        // (0.95) goes at about 0.19 s.
                        val rt = 0.3 * (1 - (1 - (i + 0.5) / fin).pow(1 / 3.0))
                        // Each particle lives 0.65 s after its release, and u is its progress.
                        val u = (age - rt) / 0.65
                        if (u < 0 || u >= 1) continue
                        // Each particle sits at its own fixed fraction along the line
                        val frac = ((i + 0.5) / fin).toFloat()
                        val by0 = ya + (yb - ya) * frac
                        val bx = sxa + (sxb - sxa) * frac
                        val byLift = sya + (syb - sya) * frac
                        // Sideways drift grows linearly to drift dp at u = 1.
                        val px = bx + (p.drift * u * density).toFloat()
                        // White to k over the first quarter, then k toward 0xFFFF7A2A for the
                        // rest.
                        val rgba = if (u < 0.25) mixColor(u / 0.25, Color.WHITE, k) else mixColor((u - 0.25) / 0.75, k, 0xFFFF7A2A.toInt())
                        val py: Float
                        val ps: Float
                        // Raised: starts on the scaled line and moves to the unscaled one, with
                        // liftT reaching 0 at u ≈ 0.91. Flat: falls 14u² dp below the line. In
                        // both cases the size halves by the end.
                        if (tilt) {
                            val liftT = (1 - u * 1.2 * u).coerceAtLeast(0.0)
                            py = by0 - liftT.toFloat() * (by0 - byLift)
                            ps = ((1 - u * 0.5) * p.size * density).toFloat()
                        } else {
                            val fall = (14 * u * u * density).toFloat()
                            py = byLift + fall
                            ps = ((1 - u * 0.5) * p.size * density).toFloat()
                        }
                        fillPaint.color = rgba.withAlpha((1 - u).pow(1.1))
                        val whh = ps / 2
                        canvas.drawRect(px - whh, py - whh, px + whh, py + whh, fillPaint)
                    }
                }
                EffectKind.AreaShimmer -> {
                    // All three corners must project; any failure skips the field for this frame.
                    val pix =
                        pts.mapNotNull { toScreenWithScale(map, proj, s, it) }
                    if (pix.size != 3) continue
                    shapePath.reset()
                    shapePath.moveTo(pix[0].first, pix[0].second)
                    shapePath.lineTo(pix[1].first, pix[1].second)
                    shapePath.lineTo(pix[2].first, pix[2].second)
                    shapePath.close()
                    fillPaint.style = Paint.Style.FILL
                    // Low-density variant: fill at 0.24 and outline at 0.45 of k, fading to 0 over
                    // 0.3 s.
                    if (!high) {
                        val fade = 1 - (age / 0.3).clampUnit()
                        fillPaint.color = k.withAlpha(fade * 0.24)
                        canvas.drawPath(shapePath, fillPaint)
                        strokePaint.strokeWidth = 0.75f * density
                        strokePaint.color = k.withAlpha(fade * 0.45)
                        canvas.drawPath(shapePath, strokePaint)
                        continue
                    }
                    val ax = pix[0].first.toDouble(); val ay = pix[0].second.toDouble()
                    val bxx = pix[1].first.toDouble(); val bxy = pix[1].second.toDouble()
                    val cx = pix[2].first.toDouble(); val cy = pix[2].second.toDouble()
                    // denom is twice the signed triangle area in pixels, and it divides the
                    // barycentric weights below.
                    val denom = (cy - ay) * (bxx - ax) - (bxy - ay) * (cx - ax)
                    val area = abs(denom) / 2
                    @Suppress("UNCHECKED_CAST")
                    var shape = e.data as List<Sparkle>?
                    if (shape == null) {
                        val stt =
                            max(density * 10.0, sqrt(area / 80))
                        e.scale = stt
                        e.speed = max(1.0, area)
                        val xs = doubleArrayOf(ax, bxx, cx)
                        val ys = doubleArrayOf(ay, bxy, cy)
                        val x0 = xs.min(); val x1 = xs.max()
                        val y0 = ys.min(); val y1 = ys.max()
                        val w = x1 - x0; val h = y1 - y0
                        shape =
                            if (abs(denom) <= 1.0 || !w.isFinite() || !h.isFinite() || w >= 20000.0 || h >= 20000.0) emptyList<Sparkle>() else
                            // Sample a grid over the bounding box and keep points inside the triangle (barycentric)
                            buildList<DoubleArray> {
                                val half = stt / 2
                                var y = y0 + half
                                while (y < y1) {
                                    var x = x0 + half
                                    while (x < x1) {
                                        val l1 = ((bxx - x) * (cy - y) - (bxy - y) * (cx - x)) / denom
                                        val l2 = ((ay - y) * (cx - x) - (ax - x) * (cy - y)) / denom
                                        val l3 = 1 - l1 - l2
                                        // Weights down to -0.02 keep points just outside the edges
                                        // too; the fourth value is the distance from the first
                                        // corner.
                                        if (l1 >= -0.02 && l2 >= -0.02 && l3 >= -0.02)
                                            add(doubleArrayOf(l1, l2, l3, hypot(x - ax, y - ay)))
                                        x += stt
                                    }
                                    y += stt
                                }
                            }.let { cand ->
                                val maxD = max(1.0, cand.maxOfOrNull { it[3] } ?: 1.0)
                                // The delay grows with distance from the first corner, reaching
                                // 0.55 s at the farthest, plus randomJitter(0.0, 0.15), so
                                // sparkles sweep across the triangle.
                                cand.map { Sparkle(it[0], it[1], it[2], randomJitter(0.0, 0.15) + it[3] * 0.55 / maxD) }
                            }
                        e.data = shape
                    }
                    if (shape.isEmpty()) continue
                    val st = e.scale
                    // The half size tracks zoom: at build time hs is step/2, so squares tile the
                    // grid; if the triangle doubles in width, its area is 4x and squares double.
                    val hs = (sqrt(max(0.01, area / max(1.0, e.speed))) * st / 2).toFloat()
                    particlePath.reset()
                    for (pp in layerPaths) pp.reset()
                    var shapeDrawn = 0
                    for (st0 in shape) {
                        // Each sparkle flashes for 0.18 s after its delay; before that it is a dim
                        // square, and after it nothing is drawn.
                        val ft = (age - st0.phase) / 0.18
                        if (ft >= 1) continue
                        val sx = (st0.u * ax + st0.v * bxx + st0.w * cx).toFloat()
                        val sy = (st0.u * ay + st0.v * bxy + st0.w * cy).toFloat()
                        if (ft < 0) {
                            particlePath.addRect(sx - hs, sy - hs, sx + hs, sy + hs, Path.Direction.CW)
                            continue
                        }
                        // Only flashing sparkles count against the remaining budget; extra ones
                        // are dropped, while dim ones always draw.
                        if (shapeDrawn >= hp - particlesDrawn) continue
                        shapeDrawn++
                        val bi = min(STREAM_LAYERS - 1, (ft / 0.25).toInt())
                        layerPaths[bi].addRect(sx - hs, sy - hs, sx + hs, sy + hs, Path.Direction.CW)
                    }
                    particlesDrawn += shapeDrawn

                    canvas.save()
                    // Clipped to the triangle so squares at the edges stay inside it.
                    canvas.clipPath(shapePath)
                    fillPaint.color = k.withAlpha(0.16)
                    canvas.drawPath(particlePath, fillPaint)
                    for ((bi, lp) in layerPaths.withIndex()) {
                        if (lp.isEmpty) continue
                        val ft = (bi + 0.5) / STREAM_LAYERS
                        // Each band uses its midpoint: 0.125, 0.375, 0.625 and 0.875 give alpha
                        // about 0.32, 0.63, 0.41 and 0.14, peaking near 0.4, where mixColor gets
                        // its largest weight of 0.5.
                        val alpha = if (ft < 0.4) 0.16 + 0.5 * ft / 0.4 else 0.66 * (1 - (ft - 0.4) / 0.6)
                        val c = if (ft < 0.4) mixColor(0.5 * ft / 0.4, k, Color.WHITE) else mixColor(0.5 * (1 - (ft - 0.4) / 0.6), k, Color.WHITE)
                        fillPaint.color = c.withAlpha(alpha); canvas.drawPath(lp, fillPaint)
                    }
                    canvas.restore()
                }
            }
        }
    }
}

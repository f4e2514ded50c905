package app.ui2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.json.JSONObject
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Helpers of the game screens that callers reach as GameScreens3.X: geometry for the map and the
 * icons, item groups, permission states and small state setters.
 */
object GameScreens3 {
    /**
     * The glyph [glyph] as a picture [size] dp square: the board [nodes] as dots and the glyph's
     * path over them (compiled form: composer and changed flags last).
     */
    @JvmStatic
    fun renderItems(glyph: CommandGlyph, nodes: List<*>, size: Float, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val accent = ThemeColors.currentTheme().accent
        val dot = ThemeColors.currentTheme().textSecondary
        androidx.compose.foundation.Canvas(androidx.compose.ui.Modifier.size(size.dp)) {
            val side = this.size.minDimension
            for (n in nodes) {
                val p = glyphNodePoint(n) ?: continue
                drawCircle(dot, 2.dp.toPx(), androidx.compose.ui.geometry.Offset(p.x * side, p.y * side))
            }
            drawGlyphPath(nodes, glyph.path, side, accent)
        }
    }

    /** One glyph set of the player in compiled form: see [GlyphSetCard]. */
    @JvmStatic
    fun SetCard(store: Any?, pack: UserPack, onOpen: () -> Any?, onDismiss: () -> Any?, launch: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { GlyphSetCard(store as GlyphSetStore, pack, onOpen, onDismiss, launch) }

    /** [SetCard] with the set first, as the Java lambdas pass it. */
    @JvmStatic
    fun SetCard(pack: UserPack, store: GlyphSetStore, onOpen: () -> Any?, onDismiss: () -> Any?, launch: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { GlyphSetCard(store, pack, onOpen, onDismiss, launch) }

    /**
     * Adds the pending elapsed time in [timeState] (whole units) to [counter] and clears it, so a
     * tap first settles what was still running (ClickHandlerAction kind 0).
     */
    @JvmStatic
    fun flushElapsedTime(timeState: androidx.compose.runtime.MutableState<*>, target: Any?, valueState: androidx.compose.runtime.MutableState<*>, counter: androidx.compose.runtime.MutableIntState, announce: Boolean) {
        val pending = timeState.value as? Number ?: return
        counter.intValue += pending.toInt()
        @Suppress("UNCHECKED_CAST")
        (timeState as androidx.compose.runtime.MutableState<Any?>).value = null
    }

    /** [flushElapsedTime] under the name ActionTask2 (kind 1) calls it by, with the round's clock as target. */
    @JvmStatic
    fun stop(timeState: androidx.compose.runtime.MutableState<*>, clock: androidx.compose.runtime.MutableLongState, valueState: androidx.compose.runtime.MutableState<*>, counter: androidx.compose.runtime.MutableIntState, announce: Boolean) =
        flushElapsedTime(timeState, clock, valueState, counter, announce)

    /**
     * The glyph set picker (ComposableLambda mode 6): the server's packs and the player's own sets,
     * the chosen one highlighted; a tap hands the set's id to [onSelect] (own sets as "own:<sha>",
     * the form [GlyphManager.selectGlyphSet] takes).
     */
    @JvmStatic
    @Composable
    fun showGlyphSetsScreen(viewModel: GameViewModel, onSelect: (String) -> Unit) {
        val selected = GlyphManager.ownGlyphSetId?.let { "own:$it" } ?: GlyphManager.getSelectedGlyphSetId()
        val sets = GlyphManager.getPacks().map { it.id to (it.name ?: it.id) } +
            GlyphManager.getOwnGlyphSets().map { (sha, file) -> "own:$sha" to (file.name ?: sha.take(8)) }
        androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth(), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
            Theme.styledText(LocalizedText.localize("НАБОРЫ ГЛИФОВ", "GLYPH SETS"), 14, ThemeColors.currentTheme().text, true)
            if (sets.isEmpty()) Theme.styledText(LocalizedText.localize("Наборов пока нет", "No sets yet"), 12, ThemeColors.currentTheme().textSecondary)
            for ((id, name) in sets) {
                Theme.chip(name, selected = id == selected, modifier = Modifier.fillMaxWidth()) { onSelect(id) }
            }
        }
    }

    /**
     * Ends the wait of a round that was ready to be sent: once a cell changes, the round runs
     * again ([AnswerPhase.Running]) and its clock restarts now.
     */
    @JvmStatic
    fun finishPendingTimer(phase: androidx.compose.runtime.MutableState<*>, first: androidx.compose.runtime.MutableState<*>, second: androidx.compose.runtime.MutableState<*>, clock: androidx.compose.runtime.MutableLongState, timeState: androidx.compose.runtime.MutableState<*>, index: androidx.compose.runtime.MutableIntState) {
        if (phase.value !== AnswerPhase.Ready) return
        @Suppress("UNCHECKED_CAST")
        (phase as androidx.compose.runtime.MutableState<Any?>).value = AnswerPhase.Running
        clock.longValue = android.os.SystemClock.elapsedRealtime()
    }

    /** Mean Earth radius in meters. */
    private const val EARTH_RADIUS_M = 6371008.8

    /** A point of a 48×48 icon grid on the canvas: scaled, then shifted by (ox, oy). */
    @JvmStatic
    fun toColor(ox: Float, scale: Float, oy: Float, x: Float, y: Float): Offset = Offset(ox + x * scale, oy + y * scale)

    /** value clamped to 0..1, as a Float; NaN gives 0. */
    @JvmStatic
    fun toUnitFloat(value: Double): Float = if (value.isNaN()) 0f else value.coerceIn(0.0, 1.0).toFloat()

    /** The point at fraction t of the way from start to end. */
    @JvmStatic
    fun lerpOffset(t: Float, start: Offset, end: Offset): Offset = lerp(start, end, t)

    /** The colour of the glyph game's marks, rings and timer. */
    @JvmStatic
    fun badgeColor(): Color = ThemeColors.currentTheme().highlight

    /** The group whose prefix starts code; a code that matches none is in otherGroup. */
    @JvmStatic
    fun findByCode(code: String): ItemGroup =
        ItemGroup.allGroups.firstOrNull { it.matchesPrefix(code) } ?: ItemGroup.otherGroup

    /** A round-capped line from (x1, y1) to (x2, y2) in color (a Color's packed bits). */
    @JvmStatic
    fun drawDot(scope: DrawScope, color: Long, width: Float, x1: Float, y1: Float, x2: Float, y2: Float) {
        scope.drawLine(Color(color.toULong()), Offset(x1, y1), Offset(x2, y2), width, cap = StrokeCap.Round)
    }

    /**
     * The screen position of point: the map's projection (params, a function of latitude and
     * longitude) less the overlay's own offset held in origin; null when the point is off the map.
     */
    @JvmStatic
    fun subtractOffset(params: Any, origin: MutableState<Any?>, point: LatLon): Offset? {
        @Suppress("UNCHECKED_CAST")
        val project = params as (Double, Double) -> Offset?
        val screen = project(point.lat, point.lon) ?: return null
        val shift = origin.value as? Offset ?: Offset.Zero
        return screen - shift
    }

    /** Great-circle distance in meters (haversine). */
    @JvmStatic
    fun distanceMeters(a: LatLon, b: LatLon): Double {
        val lat1 = Math.toRadians(a.lat)
        val lat2 = Math.toRadians(b.lat)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(b.lon - a.lon)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS_M * asin(min(1.0, sqrt(h)))
    }

    /**
     * Points along the great circle from a to b, one every 20 km or so (at most 128 segments), both
     * ends included, so long links follow the Earth's curve on the map.
     */
    @JvmStatic
    fun greatCirclePoints(a: LatLon, b: LatLon): List<LatLon> {
        val d = distanceMeters(a, b) / EARTH_RADIUS_M
        if (d <= 0.0 || !d.isFinite()) return listOf(a, b)
        val n = ceil(d * EARTH_RADIUS_M / 20000.0).toInt().coerceIn(1, 128)
        val lat1 = Math.toRadians(a.lat)
        val lon1 = Math.toRadians(a.lon)
        val lat2 = Math.toRadians(b.lat)
        val lon2 = Math.toRadians(b.lon)
        val points = ArrayList<LatLon>(n + 1)
        for (i in 0..n) {
            val f = i.toDouble() / n
            val wa = sin((1 - f) * d) / sin(d)
            val wb = sin(f * d) / sin(d)
            val x = wa * cos(lat1) * cos(lon1) + wb * cos(lat2) * cos(lon2)
            val y = wa * cos(lat1) * sin(lon1) + wb * cos(lat2) * sin(lon2)
            val z = wa * sin(lat1) + wb * sin(lat2)
            val lat = atan2(z, sqrt(x * x + y * y))
            var lon = Math.toDegrees(atan2(y, x))
            // Keeps the line continuous across the antimeridian, as the map draws it.
            if (i > 0) {
                val prev = points[i - 1].lon
                while (lon - prev > 180.0) lon -= 360.0
                while (lon - prev < -180.0) lon += 360.0
            }
            points.add(LatLon(Math.toDegrees(lat), lon))
        }
        return points
    }

    /** The "retry_after" seconds in the body of a refused call; null when there are none. */
    @JvmStatic
    fun parseRetryAfter(e: Throwable): Double? {
        val http = e as? HttpException ?: return null
        val seconds = runCatching { JSONObject(http.reason).optDouble("retry_after") }.getOrNull() ?: return null
        return if (seconds.isFinite() && seconds >= 0.0) seconds else null
    }

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * The pan offset of a view zoomed by scale, kept so the content still covers the view: each
     * axis within ±size·(scale − 1)/2, size being the view's side held in sizeState.
     */
    @JvmStatic
    fun scaledOffset(sizeState: MutableState<Float>, offset: Offset, scale: Float): Offset {
        val limit = sizeState.value * (scale - 1f) / 2f
        if (limit <= 0f) return Offset.Zero
        return Offset(offset.x.coerceIn(-limit, limit), offset.y.coerceIn(-limit, limit))
    }

    /** modifier, tagged with key, that runs onPick on a tap and onLongPick on a long press. */
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun withPickAction(modifier: Modifier, key: String, onLongPick: (() -> Unit)?, onPick: () -> Unit): Modifier =
        modifier.testTag(key).combinedClickable(onLongClick = onLongPick, onClick = onPick)

    /** Opens this app's page in the system settings. */
    @JvmStatic
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }

    /** ON for precise location, ROUGH for approximate only, OFF once asked and refused, else ASK. */
    @JvmStatic
    fun locationPermissionState(): PermissionMode = when {
        CardBuilder.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) -> PermissionMode.ON
        CardBuilder.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) -> PermissionMode.ROUGH
        AppContext.prefs.getBoolean("perm_asked_location", false) -> PermissionMode.OFF
        else -> PermissionMode.ASK
    }

    /** ON when motion data may be read (always below API 29), OFF once asked and refused, else ASK. */
    @JvmStatic
    fun getMotionPermissionState(): PermissionMode = when {
        Build.VERSION.SDK_INT < 29 -> PermissionMode.ON
        CardBuilder.hasPermission(Manifest.permission.ACTIVITY_RECOGNITION) -> PermissionMode.ON
        AppContext.prefs.getBoolean("perm_asked_motion", false) -> PermissionMode.OFF
        else -> PermissionMode.ASK
    }

    /** The radius of the ring the glyph nodes sit on, in a square canvas of side size. */
    @JvmStatic
    fun ringRadius(points: List<*>, size: Float, active: Boolean): Float = size * 0.42f

    /** A glyph node at unit position point, on a ring of radius around the canvas centre. */
    @JvmStatic
    fun vertexPosition(size: Float, radius: Float, point: Offset): Offset =
        Offset(size / 2f + point.x * radius, size / 2f + point.y * radius)

    /** [vertexPosition] on packed offsets, as the Java canvas blocks call it. */
    @JvmStatic
    @JvmName("vertexPosition")
    fun vertexPositionPacked(size: Float, radius: Float, point: Long): Long =
        OffsetUtil.packed(vertexPosition(size, radius, OffsetUtil.toOffset(point)))

    /** The stroke through the nodes named by indexes, in order; indexes out of range are skipped. */
    @JvmStatic
    fun linkPath(points: List<Offset>, indexes: List<Int>, size: Float, selected: Set<*>, width: Float, active: Boolean): Path {
        val radius = ringRadius(points, size, active)
        val path = Path()
        var first = true
        for (n in indexes) {
            if (n < 0 || n >= points.size) continue
            val p = vertexPosition(size, radius, points[n])
            if (first) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
            first = false
        }
        return path
    }

    /**
     * The antenna gizmo's icon in color (a Color's packed bits): a mast on a small base with two
     * pairs of signal arcs around its tip.
     */
    @JvmStatic
    fun drawAntenna(scope: DrawScope, color: Long) {
        val c = Color(color.toULong())
        val w = scope.size.width
        val h = scope.size.height
        val s = min(w, h)
        val cx = w / 2f
        val tip = Offset(cx, h * 0.3f)
        val stroke = maxOf(1.5f, s * 0.06f)
        scope.drawLine(c, tip, Offset(cx, h * 0.85f), stroke, cap = StrokeCap.Round)
        scope.drawLine(c, Offset(cx - s * 0.18f, h * 0.85f), Offset(cx + s * 0.18f, h * 0.85f), stroke, cap = StrokeCap.Round)
        scope.drawCircle(c, s * 0.06f, tip)
        for (i in 1..2) {
            val r = s * 0.13f * i
            val topLeft = Offset(tip.x - r, tip.y - r)
            val arc = androidx.compose.ui.geometry.Size(2 * r, 2 * r)
            val alpha = if (i == 1) 1f else 0.6f
            scope.drawArc(c.copy(alpha = alpha), -40f, 80f, false, topLeft, arc, style = Stroke(stroke * 0.8f, cap = StrokeCap.Round))
            scope.drawArc(c.copy(alpha = alpha), 140f, 80f, false, topLeft, arc, style = Stroke(stroke * 0.8f, cap = StrokeCap.Round))
        }
    }

    /** A chip with a text label; the same chip as Theme.chip, its height at least minHeight. */
    @JvmStatic
    @Composable
    fun TextChip(
        text: String,
        color: Color = ThemeColors.currentTheme().accent,
        highlighted: Boolean = false,
        enabled: Boolean = true,
        modifier: Modifier = Modifier,
        minHeight: Dp = 0.dp,
        onClick: () -> Unit,
    ) = Theme.chip(text, color, highlighted, enabled, modifier, minHeight = minHeight, onClick = onClick)

    /** The game view: the map, held by a MapController while it is shown. */
    @JvmStatic
    @Composable
    fun renderGameView(viewModel: GameViewModel) = gameView(viewModel)

    /** Sign-in (the root's stage 2): the e-mail code form and the other methods. */
    @JvmStatic
    @Composable
    fun accountScreen(viewModel: GameViewModel, activity: ru.lanbeto.app.MainActivity) = signInScreen(viewModel, activity)

    /** The status of the game (the root's stage 3). */
    @JvmStatic
    @Composable
    fun GameStatusScreen(viewModel: GameViewModel, activity: ru.lanbeto.app.MainActivity) = gameStatusScreen(viewModel)

    /** The device check (the root's stage 4). */
    @JvmStatic
    @Composable
    fun showIntegrityScreen(viewModel: GameViewModel, activity: ru.lanbeto.app.MainActivity) = integrityScreen(viewModel)

    /** A 16dp round mark: filled with a tick when checked, an empty ring otherwise. */
    @JvmStatic
    @Composable
    fun CheckMark(checked: Boolean, modifier: Modifier = Modifier) {
        val accent = ThemeColors.currentTheme().accent
        Box(
            modifier.size(16.dp)
                .background(if (checked) accent else Color.Transparent, CircleShape)
                .border(1.dp, accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            if (checked) Theme.styledText("✓", 10, ThemeColors.currentTheme().button, true)
        }
    }
}

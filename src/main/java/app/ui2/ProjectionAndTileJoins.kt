package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

// ---- SegmentPairFunction ----

/** The map camera as a screen mapper (ground position and height to a screen point). */
typealias CameraState = GameComposables

/** The ground height in metres at (latitude, longitude). */
typealias ElevationFn = (Double, Double) -> Double

/** Moves a ground position into the world copy the camera shows (e.g. wraps the longitude). */
typealias EarthShapeFn = (MercatorPoint) -> MercatorPoint

/** [point] as a Mercator point: x the longitude, y ln(tan(π/4 + lat/2)). */
fun toMercator(point: LatLon): MercatorPoint = MercatorPoint(point.lon, ln(tan(PI / 4 + point.lat * PI / 360)))

/** The point at fraction [t] of the way from [a] to [b]. */
fun lerpPoint(a: MercatorPoint, b: MercatorPoint, t: Double): MercatorPoint = MercatorPoint(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t)

/**
 * The part of [a]→[b] (as fractions 0..1) inside the area bounded by the edges [segments]; null when none.
 * The line is cut where it crosses an edge, and the pieces whose middle is inside are kept.
 */
fun clipSegment(a: MercatorPoint, b: MercatorPoint, segments: List<Pair<LatLon, LatLon>>): Pair<Double, Double>? {
    val edges = segments.map { toMercator(it.first) to toMercator(it.second) }
    val cuts = mutableListOf(0.0, 1.0)
    for ((p, q) in edges) {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val ex = q.x - p.x
        val ey = q.y - p.y
        val den = dx * ey - dy * ex
        if (den == 0.0) continue
        val t = ((p.x - a.x) * ey - (p.y - a.y) * ex) / den
        val u = ((p.x - a.x) * dy - (p.y - a.y) * dx) / den
        if (t in 0.0..1.0 && u in 0.0..1.0) cuts.add(t)
    }
    cuts.sort()
    var start: Double? = null
    var end: Double? = null
    for (i in 0 until cuts.size - 1) {
        val mid = lerpPoint(a, b, (cuts[i] + cuts[i + 1]) / 2)
        var inside = false
        for ((p, q) in edges) {
            if ((p.y > mid.y) != (q.y > mid.y) && mid.x < (q.x - p.x) * (mid.y - p.y) / (q.y - p.y) + p.x) inside = !inside
        }
        if (inside) {
            if (start == null) start = cuts[i]
            end = cuts[i + 1]
        }
    }
    return if (start != null && end != null) start to end else null
}

/** The screen offset of the Mercator point [w] under [camera], at its ground height, less the origin in [display]. */
fun LinkPlanner.projectMercatorPoint(
    camera: CameraState,
    display: MutableState<*>,
    altitudeFn: ElevationFn,
    earthShapeFn: EarthShapeFn,
    w: MercatorPoint
): Offset? {
    val lat = (2 * atan(exp(w.y)) - PI / 2) * 180 / PI
    val point = camera.scaleFor(earthShapeFn(w), altitudeFn(lat, w.x)) ?: return null
    if (!point.x.isFinite() || !point.y.isFinite()) return null
    val origin = display.value as? Offset ?: Offset.Zero
    return Offset(point.x, point.y) - origin
}

/** The screen offset of ([lat], [lon]); see projectMercatorPoint. */
fun LinkPlanner.projectCandidate(
    camera: CameraState,
    display: MutableState<*>,
    altitudeFn: ElevationFn,
    earthShapeFn: EarthShapeFn,
    lat: Double,
    lon: Double
): Offset? = projectMercatorPoint(camera, display, altitudeFn, earthShapeFn, toMercator(LatLon(lat, lon)))

// ---- ResourceProvider kind 23: the vector medal icons kept on the device ----

/** The vector medal icons in the medals icon folder: medal key → (sha256 of the JSON, the JSON). */
object VectorIcons {
    val icons: Map<String, Pair<String, String>>
        get() = java.io.File(MedalCatalog.medalsDir, "icons").listFiles { f -> f.extension == "json" }.orEmpty()
            .associate { f ->
                val json = f.readText()
                val sha = java.security.MessageDigest.getInstance("SHA-256").digest(json.toByteArray())
                    .joinToString("") { "%02x".format(it) }
                f.nameWithoutExtension to (sha to json)
            }
}

// ---- ScreenContentLambda2 ----

/** A pile's picture: a rounded tile with its item count, in the accent colour when it is the player's own. */
@androidx.compose.runtime.Composable
fun ObjectImage(pile: Pile) {
    val palette = ThemeColors.currentTheme()
    androidx.compose.foundation.layout.Box(
        androidx.compose.ui.Modifier
            .size(36.dp)
            .background(if (pile.isMine) palette.accent else palette.card, RoundedCornerShape(8.dp)),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        Theme.styledText(pile.totalCount.toString(), 11, if (pile.isMine) palette.background else palette.text, true, maxLines = 1)
    }
}

/** The title of a pile row (the parcel title). */
fun Messages.pileLabel(pile: Pile): String = parcelLabel(pile)

/** The turn's progress ring at [size] dp, filled by the part of the current reading interval gone by. */
@androidx.compose.runtime.Composable
fun TurnStateRow(turn: TurnState, size: Int) =
    CycleStatsScreens.showProgressGauge(turn, size.toFloat(), true, turn.checkpointFraction().toFloat())

/** The reading of the turn now under way, counted from 1. */
val TurnState.step: Int get() = currentCheckpoint() + 1

/** The readings of one turn. */
val TurnState.steps: Int get() = checkpoints

/** Seconds until the turn ends. */
fun TurnState.remaining(): Double = remainingTime()

/** The player's turn streak, as the data refresher carries it into the current turn. */
object StreakTracker {
    fun current(): TurnStreak? = DataRefresher.adjustedState
}

/** The streak length; null when there is none. */
val TurnStreak.streak: Int? get() = n.takeIf { it > 0 }

// ---- ScreenContent2 ----

/** A banner tile: its picture [width] dp wide and, when [showTitle], the title under it. */
@androidx.compose.runtime.Composable
fun bannerCardContent(imageUrl: String?, title: String, width: Float, showTitle: Boolean) {
    androidx.compose.foundation.layout.Column(
        androidx.compose.ui.Modifier.width(width.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
    ) {
        GameScreens2.image(imageUrl, androidx.compose.ui.Modifier.fillMaxWidth().aspectRatio(2f))
        if (showTitle && title.isNotEmpty()) {
            Theme.styledText(title, 12, ThemeColors.currentTheme().text, true, maxLines = 2)
        }
    }
}

/** The compiled call form of [bannerCardContent]. */
@Suppress("UNUSED_PARAMETER")
fun BannerCard(imageUrl: String?, title: String, width: Float, showTitle: Boolean, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { bannerCardContent(imageUrl, title, width, showTitle) }

/** Milliseconds left until the Telegram login expires. */
val WaitState.progress: Long get() = (until - android.os.SystemClock.elapsedRealtime()).coerceAtLeast(0L)

/** The status line of the Telegram login wait. */
object WaitViews {
    @androidx.compose.runtime.Composable
    fun status(msLeft: Long) {
        val left = Strings.formatCountdown(msLeft / 1000.0)
        Theme.styledText(
            LocalizedText.localize("Ждём подтверждения · $left", "Waiting for confirmation · $left"),
            12, ThemeColors.currentTheme().textSecondary, maxLines = 1,
        )
    }

    @JvmName("statusCall")
    @Suppress("UNUSED_PARAMETER")
    fun status(msLeft: Long, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { status(msLeft) }
}

/** The buttons of the Telegram login wait: 2 opens the login in Telegram again, 3 cancels it. */
class TelegramActions(private val flow: app.sms.SmsFlow, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> flow.finish()
            3 -> flow.reset()
        }
    }
}

/** The buttons of the update panel: 2 checks for the new version again. */
class UpdateActions(private val manager: UpdateManager, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) manager.checkForUpdate(true, false)
    }
}

// ---- RetryTask ----

/** Whether the endpoint checks may run (the network layer is enabled). */
object StateHolder {
    val enabled: Boolean get() = NetworkState.enabled
}

/** The next endpoint check after [delayMillis], unless a check of this kind is already running. */
internal class DelayedUpdateCoroutine(private val delayMillis: Long, private val source: EndpointKind) {
    suspend fun run() {
        if (!EndpointRegistry.refreshRunning[source.ordinal].compareAndSet(false, true)) return
        RetryTask(delayMillis, source).run()
    }
}

// ---- ResetFlagCoroutine, PollCoroutine ----

/** Uses the krona on [item] (the krona action names the box). */
suspend fun GameViewModel.useKrona(item: ItemSpec): Any? = useKrona(this, item.id)

/** One /v1/sync round without a position; its answer. */
suspend fun ApiClient.sync(): org.json.JSONObject = request("/v1/sync", org.json.JSONObject(), sync = true)

// ---- ProfileContent ----

/** The accounts row of the account screen: the linked sign-in methods; shown only when there are any. */
@JvmName("linkedAccountsCall")
@Suppress("UNUSED_PARAMETER")
fun ProfileRows.linkedAccounts(viewModel: GameViewModel, onClick: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    val accounts = viewModel.getPlayerItems()
    if (accounts.isNotEmpty()) {
        SettingsBlocks.menuRow(null, LocalizedText.localize("АККАУНТЫ", "ACCOUNTS"), accounts.joinToString(", ") { it.display }) { onClick() }
    }
}

// ---- PhotoQueue: the spot markers with photos ----

/** A spot marker on the map with the spot's photo. */
data class PortalMarker(val portalId: Int, val lat: Double, val lon: Double, val photoUrl: String?)

// ---- PortalCallbacks ----

/** Whether the zoom bar is shown active: while a camera gesture lock holds the map. */
val MapController.modeLiveData: MutableState<Boolean> get() = gestureLockState

/** The pulse controller's animation fraction (0..1). */
var ViewPulseController.fraction: Float
    get() = progress
    set(value) { progress = value }

// ---- ProfileContent: the tiles of the account screen ----

/** A tile of the account screen: its title and what a tap opens. */
class ProfileTile(val title: String, val open: () -> Unit)

/** The tiles only some players get: the moderation queue for moderators and admins. */
fun GameViewModel.getExtraTiles(): List<ProfileTile> =
    if (isModerator()) listOf(ProfileTile(LocalizedText.localize("МОДЕРАЦИЯ", "MODERATION")) { openModerationQueue(this, false) })
    else emptyList()

/** The account screen's tiles: suggesting a spot, then the extra tiles of this player. */
@Suppress("UNUSED_PARAMETER")
fun ProfileTilesContent(viewModel: GameViewModel, sheetState: MutableState<*>, backState: MutableState<*>): Any {
    val content: @androidx.compose.runtime.Composable () -> Unit = {
        val tiles = listOf(ProfileTile(LocalizedText.localize("ПРЕДЛОЖИТЬ ТОЧКУ", "SUGGEST A SPOT")) { viewModel.openSuggestSpot() }) +
            viewModel.getExtraTiles()
        for (tile in tiles) {
            Theme.pressableBox(modifier = androidx.compose.ui.Modifier.fillMaxWidth(), onClickLabel = tile.title, onClick = tile.open) {
                androidx.compose.foundation.layout.Box(
                    androidx.compose.ui.Modifier.fillMaxWidth().heightIn(min = 56.dp)
                        .background(ThemeColors.currentTheme().card, RoundedCornerShape(8.dp)),
                    contentAlignment = androidx.compose.ui.Alignment.Center,
                ) {
                    Theme.styledText(tile.title, 11, ThemeColors.currentTheme().accent, true, maxLines = 2)
                }
            }
        }
    }
    return content
}

// ---- PayloadSendTask ----

/** A spot photo sent in one go: upload of [bytes] as [name], then /v1/portal/photo for the job's spot. */
class TimedFetchCoroutine(
    private val job: PhotoJob,
    private val bytes: ByteArray,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = ApiClient.uploadPhoto(job.portalId, bytes, name, job.createdAt / 1000)
}

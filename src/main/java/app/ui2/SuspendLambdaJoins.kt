package app.ui2

import android.graphics.Bitmap
import android.net.Uri
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height

// Joins between the Java suspend lambdas (SuspendLambda subclasses, which Kotlin sees only as
// Function2) and the Kotlin callers that run them as suspend blocks.

/** A Java suspend lambda as the suspend block it is at run time (a SuspendLambda of arity 2). */
@Suppress("UNCHECKED_CAST")
fun <T> javaSuspendBlock(lambda: Any): suspend CoroutineScope.() -> T =
    lambda as suspend CoroutineScope.() -> T

/** The style stored for [key], looked up as a block for withContext; see the Java LookupSuspend. */
fun LookupSuspend(key: String): suspend CoroutineScope.() -> JsonPayload? =
    javaSuspendBlock(LookupSuspend(key, null))

/** The style for [key] downloaded afresh, as a block for withContext; see the Java StringFetchLambda. */
fun StringFetchLambda(key: String): suspend CoroutineScope.() -> JsonPayload? =
    javaSuspendBlock(StringFetchLambda(key, null))

/** Runs the Java LoadBitmapTask in [context] and gives its bitmap. */
suspend fun withContext(context: CoroutineContext, block: LoadBitmapTask): Bitmap? =
    kotlinx.coroutines.withContext(context, javaSuspendBlock<Bitmap?>(block))

/** The picture at [uri] scaled to at most [maxSize], loaded by the Java UriLoadCoroutine. */
suspend fun UriLoadCoroutine(uri: Uri, maxSize: Int): Bitmap? =
    kotlinx.coroutines.withContext(EmptyCoroutineContext, javaSuspendBlock<Bitmap?>(UriLoadCoroutine(uri, maxSize, null)))

/** The companion of the Java enum SeekDirection; it holds no members. */
class SeekDirectionCompanion

/** The photo at [url] (cache key [key]) loaded by the Java LoadPhotoCoroutine, as the suspend call ImageCache runs. */
fun LoadPhotoCoroutine(url: String, key: String): suspend () -> Bitmap? = {
    kotlinx.coroutines.withContext(EmptyCoroutineContext, javaSuspendBlock<Bitmap?>(LoadPhotoCoroutine(url, key, null)))
}

/** Geometry on LatLon points that the Java location code calls. */
object MapGeometry {
    /** The point a fraction [t] of the way from [a] to [b]; t over 1 goes on past [b] along the same line. */
    @JvmStatic
    fun lerpPoint(a: LatLon, b: LatLon, t: Double): LatLon =
        LatLon(a.lat + (b.lat - a.lat) * t, a.lon + (b.lon - a.lon) * t)
}

/** The tap feedback of the Java list lambdas, under the name they call it by: Haptics. */
object SoundEffects {
    /** The chosen feedback level (Haptics.levelState); the lambdas read it before they play. */
    @JvmField
    val state: androidx.compose.runtime.MutableState<HapticsLevel> = Haptics.levelState

    /** The soft tap that confirms an open or a choice. */
    @JvmStatic
    fun playClick() = Haptics.playSoftTap()

    /** The buzz of a refused action. */
    @JvmStatic
    fun playDenied() = Haptics.playRejected()
}

/** A marker of the seek list: its [number] and its [position] in the grid. */
class MarkerRef(@JvmField val number: Int, @JvmField val position: Int)

/**
 * Hides the shown index after [delayMs] unless another press came in meanwhile: a press bumps
 * [counter], so the reset acts only while the counter still equals the [generation] it was
 * scheduled with. The last argument is the unused launch completion.
 */
class DelayedReset2(
    private val delayMs: Long,
    private val generation: Int,
    private val counter: androidx.compose.runtime.MutableIntState,
    private val visible: androidx.compose.runtime.MutableState<Int?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kotlinx.coroutines.delay(delayMs)
        if (counter.intValue == generation) visible.value = null
    }
}

/** The icon builder calls of the Java icon code (ImageVector.Builder's defaults are not callable from Java). */
object IconBuilders {
    /** A builder for a 24 dp icon on a 24 by 24 viewport, as the material icons are. */
    @JvmStatic
    fun builder(name: String, autoMirror: Boolean): androidx.compose.ui.graphics.vector.ImageVector.Builder =
        androidx.compose.ui.graphics.vector.ImageVector.Builder(
            name = name,
            defaultWidth = androidx.compose.ui.unit.Dp(24f),
            defaultHeight = androidx.compose.ui.unit.Dp(24f),
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = autoMirror,
        )

    /** Adds the path [nodes] filled with [fill]. */
    @JvmStatic
    fun addPath(
        builder: androidx.compose.ui.graphics.vector.ImageVector.Builder,
        nodes: List<androidx.compose.ui.graphics.vector.PathNode>,
        fill: androidx.compose.ui.graphics.Brush,
    ): androidx.compose.ui.graphics.vector.ImageVector.Builder = builder.addPath(pathData = nodes, fill = fill)

    /** A solid brush of the packed [color] (SolidColor's constructor takes a Color, which Java holds as a long). */
    @JvmStatic
    fun solid(color: Long): androidx.compose.ui.graphics.SolidColor =
        androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color(color.toULong()))
}

/** Distances from a portal to a link target, for sorting the targets by nearness. */
object LinkDistance {
    /** Metres from [origin] to the portal of [target]. */
    @JvmStatic
    fun distanceTo(origin: Portal, target: LinkCandidate): Double =
        distanceMeters(LatLon(origin.lat, origin.lon), LatLon(target.lat, target.lon))
}

/**
 * The press of the link panel's check button while no check result exists: checks the links from
 * [portal] now, inside the cooldown too (see [StampLinkChecker.tryLinkCheck]). [kind] is the
 * dispatcher case it was built under (27).
 */
class FlowCollectorBridge(
    private val scope: CoroutineScope,
    private val viewModel: GameViewModel,
    private val portal: Portal,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { StampLinkChecker.tryLinkCheck(viewModel, portal, true) }
    }
}

/**
 * The satellite overlay's update after the camera came to rest: waits [SETTLE_MS] (a newer camera
 * rest cancels this job and starts another), then fetches for the view of [map]
 * (see [SatelliteLayerController.scheduleUpdate]). The last argument is the unused launch completion.
 */
class DelayedMapUpdate(
    private val controller: SatelliteLayerController,
    private val map: org.maplibre.android.maps.MapLibreMap,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kotlinx.coroutines.delay(SETTLE_MS)
        controller.updateSatellite(map)
    }

    companion object {
        /** How long the camera must stay at rest before the overlay is fetched (the picker's settle delay). */
        const val SETTLE_MS = 300L
    }
}

/** The slot contents a RequestQueue starts with, before a screen registers its own. */
object Colors {
    /** The empty slot: draws nothing (no icons) until a screen puts its content in. */
    @JvmField
    val NO_ICONS: @androidx.compose.runtime.Composable () -> Unit = {}
}

/**
 * The action a RequestQueue holds before a screen registers one: it does nothing, so a queue run
 * before registration is a no-op. [kind] is the dispatcher case it was built under (20).
 */
class RightSpringDriver(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() = Unit
}

/**
 * Keeps a spot submission that the daily limits refused: the [draft] (built in the "failed"
 * state) is stored with [reason] and with the photo of [bitmap], so it can be sent later from
 * the submissions list. The last argument is the unused launch completion.
 */
internal class FailedSubmitTask(
    private val controller: PinController,
    private val bitmap: Bitmap,
    private val draft: SubDraft,
    private val reason: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val failed = draft.copy(reason = reason)
        SubmitQueue.saveDraft(failed)
        val photo = PinController.loadPhotoBytes(controller, bitmap) ?: return
        SubmitQueue.attachPhoto(failed, photo)
    }
}

/**
 * Sends a new spot submission: the photo is the JPEG already encoded for [bitmap] ([encoded],
 * when there is one and it fits [photoMaxMb]) with the [exif] tags written in, else [bitmap]
 * encoded afresh within the limit; the [draft] is stored with it and then sent through
 * [SubmitQueue.send]. Without a photo the draft stays stored for a later try. The last argument
 * is the unused launch completion.
 */
internal class SubmitPhotoTask(
    private val encoded: kotlinx.coroutines.Deferred<ByteArray?>?,
    private val draft: SubDraft,
    private val controller: PinController,
    private val bitmap: Bitmap,
    private val exif: ExifData?,
    private val photoMaxMb: Double?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ready = encoded?.await()
        val fits = ready != null && (photoMaxMb == null || ready.size <= photoMaxMb * 1024 * 1024)
        val photo = if (fits && ready != null) {
            ImageCompressor.writeExif(ready, exif)
        } else {
            // mask: default size (bit 1) and default quality steps (bit 4)
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) {
                ImageCompressor.compressToLimitDefault(bitmap, 0, exif, photoMaxMb, null, 2 or 16)
            }
        }
        SubmitQueue.saveDraft(draft)
        if (photo == null) return
        val stored = SubmitQueue.attachPhoto(draft, photo)
        SubmitQueue.send(controller.owner, stored)
    }
}

/** Scrolls [pager] to [page] with the pager's animation. The last argument is the unused launch completion. */
class CountdownTask(
    private val pager: androidx.compose.foundation.pager.PagerState,
    private val page: Int,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pager.animateScrollToPage(page)
    }
}

/** A boxed Compose [androidx.compose.ui.geometry.Size] as the packed long the Java layout code reads (width high, height low). */
object SizeUtil {
    @JvmStatic
    fun packed(size: Any?): Long = (size as androidx.compose.ui.geometry.Size).let { OffsetUtil.of(it.width, it.height) }
}

/** Percent texts of the Java progress labels. */
object PercentFormat {
    /** The percent rounded to a whole number, e.g. 42.6 gives "43" (see [PercentGauge.formatPercent]). */
    @JvmStatic
    fun format(percent: Double): String = PercentGauge.formatPercent(percent)
}

/** Flag writes of the Java actions. */
object StateHelpers {
    /** Sets the flag held in [state] to [value]. */
    @JvmStatic
    fun setBoolean(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}

/** Velocities for the Java scroll handlers, which hold them packed into a long (x high, y low). */
object VelocityUtil {
    /** The packed velocity boxed as a [androidx.compose.ui.unit.Velocity], as onPreFling returns it. */
    @JvmStatic
    fun box(packed: Long): Any = androidx.compose.ui.unit.Velocity(OffsetUtil.x(packed), OffsetUtil.y(packed))
}

/**
 * The selection setter of the state panel (PhotoActionLambda kind 6), built as StateUpdateAction
 * kind 5: each chosen value is written into [state]. The Java StateUpdateAction class holds the
 * panel's load actions (kinds 0..3); this is the one-argument callback form.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun StateUpdateAction(kind: Int, state: androidx.compose.runtime.MutableState<*>): (Any?) -> Unit =
    { value -> (state as androidx.compose.runtime.MutableState<Any?>).value = value }

/**
 * Asks the server for a code that links the player's Telegram, so that report replies reach them
 * there: /v1/telegram/code {} gives {code, expires_at, deeplink}. Null when the request fails.
 */
suspend fun GameScreens3.requestTelegramCode(vm: GameViewModel): TelegramCode? = try {
    val reply = vm.retryOnScreenCall({ ApiClient.post("/v1/telegram/code", org.json.JSONObject()) })
    TelegramCode(
        reply.optString("code"),
        reply.optDouble("expires_at").takeIf { it.isFinite() },
        if (reply.isNull("deeplink")) null else reply.optString("deeplink"),
    )
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Exception) {
    null
}

/**
 * Loads the player's inserts archive: /v1/inserts {} gives {inserts: [...]}; the cards go to
 * [GameViewModel.archiveStateFlow]. A failed request throws to the caller.
 */
suspend fun GameScreens3.loadInserts(vm: GameViewModel) {
    val reply = ApiClient.post("/v1/inserts", org.json.JSONObject())
    val cards = reply.optJSONArray("inserts")?.let { a ->
        (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { parseInventoryItem(it) } }
    }
    vm.archiveStateFlow.value = InsertArchive(cards)
}

/** Withdraws the submission [item]: DELETE /v1/portal/submit/{id}. The second argument is the unused continuation. */
@Suppress("UNUSED_PARAMETER")
fun SubscriptionWithdrawal(item: SubItem, completion: Any?): suspend () -> org.json.JSONObject = {
    ApiClient.del("/v1/portal/submit/${item.id}")
}

/**
 * The number parameters of an error message (Strings.errorMessage) for errors that carry none,
 * such as a refused withdrawal: every key gives null. [kind] is the dispatcher case it was built
 * under (18).
 */
@Suppress("UNUSED_PARAMETER")
fun MessageLambdas(kind: Int): (String) -> Double? = { null }

/**
 * A progress row in the label style (ProgressListContent): the [label] and the reached [count]
 * above a bar filled to [fraction] (0..1); the fill eases to a new value when [animate] is set.
 */
@androidx.compose.runtime.Composable
fun ProgressLabel(
    label: String,
    fraction: Double,
    modifier: androidx.compose.ui.Modifier,
    count: androidx.compose.runtime.MutableIntState,
    animate: Boolean,
) {
    val target = fraction.toFloat().coerceIn(0f, 1f)
    val shown = if (animate) androidx.compose.animation.core.animateFloatAsState(target, label = "progress").value else target
    val palette = ThemeColors.currentTheme()
    androidx.compose.foundation.layout.Column(
        modifier,
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(4f)),
    ) {
        androidx.compose.foundation.layout.Row(androidx.compose.ui.Modifier.fillMaxWidth()) {
            Theme.styledText(label, 12, palette.textSecondary, maxLines = 1, modifier = androidx.compose.ui.Modifier.weight(1f))
            Theme.styledText(count.intValue.toString(), 12, palette.accent, true)
        }
        androidx.compose.foundation.layout.Box(
            androidx.compose.ui.Modifier.fillMaxWidth().height(androidx.compose.ui.unit.Dp(4f))
                .background(palette.textSecondary.copy(alpha = 0.25f)),
        ) {
            androidx.compose.foundation.layout.Box(
                androidx.compose.ui.Modifier.fillMaxWidth(shown).fillMaxHeight().background(palette.accent),
            )
        }
    }
}

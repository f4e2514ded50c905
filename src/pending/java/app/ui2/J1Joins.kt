package app.ui2

import android.graphics.Bitmap
import android.net.Uri
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

// Joins between the Java suspend lambdas (SuspendLambda subclasses, which Kotlin sees only as
// Function2) and the Kotlin callers that run them as suspend blocks.

/** A Java suspend lambda as the suspend block it is at run time (a SuspendLambda of arity 2). */
@Suppress("UNCHECKED_CAST")
private fun <T> javaSuspendBlock(lambda: Any): suspend CoroutineScope.() -> T =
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

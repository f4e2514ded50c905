/*
 * Sends an edit of an existing submission. It builds JSON with the trimmed name and description,
 * adding coordinates only when the pin moved. It adjusts the attached photo metadata, then sends
 * either a plain request or a multipart upload with the photo bytes. On success it shows a status
 * message and calls onDone. HTTP errors become a message parsed from the response body, and other
 * failures go through ioErrorOr; both are written to error. In every outcome, sending is reset to
 * false in finally. SendSubmissionCoroutine wraps the function as a lambda taking a
 * CoroutineScope.
 */
package app.ui2

import android.graphics.Bitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers

suspend fun sendSubmissionCoroutine(
    vm: GameViewModel,
    editing: SubItem,
    onDone: () -> Unit,
    name: MutableState<String>,
    descr: MutableState<String>,
    subLoc: MutableState<LatLon?>,
    loc: LatLon?,
    att: MutableState<ExifData?>,
    image: MutableState<Bitmap?>,
    error: MutableState<String?>,
    sending: MutableState<Boolean>
) {
    try {
        try {
                    val meta = JSONObject()
                        .put("name", name.value.trim())
                        .put("descr", descr.value.trim())
                    // Coordinates are only sent when the pin moved away from the stored location.
                    subLoc.value?.let { l ->
                        val lastLat = loc
                        // A shift over 0.5 m counts as moved, and with no stored location any pin
                        // is sent. For example, a pin 0.3 m from the stored point adds no lat or
                        // lon.
                        if (lastLat == null || GameScreens3.distanceMeters(l, lastLat) > 0.5) {
                            meta.put("lat", l.lat).put("lon", l.lon)
                        }
                    }
                    val selfLat = vm.locationProvider.lastKnownLocation()
                    val att0 = att.value?.let { data ->
                        if (data.preserveOriginal) {
                            // Only when preserveOriginal is set, the metadata gets the device's
                            // last known coordinates and the current time in milliseconds. Both
                            // coordinates are null when no location is known.
                            data.withLocationAndDate(
                                selfLat?.latitude,
                                selfLat?.longitude,
                                System.currentTimeMillis()
                            )
                        } else data
                    }
                    val jpeg = image.value?.let { bmp ->
                        withContext(Dispatchers.IO) {
                            PhotoBytesCoroutine(bmp, att0)
                        }
                    }
                    // Without a photo the plain request is enough; otherwise the photo goes as a multipart upload.
                    if (jpeg == null) {
                        vm.retryOnScreenCall({ SendRequestCoroutine(editing, meta) }, false)
                    } else {
                        // Upload progress goes to vm.collect with 0.75, and the submission id is
                        // sent in the extra JSON. The trailing lambda builds
                        // SubmissionOnUploadCoroutine from the metadata and the same bytes.
                        ApiClient.uploadMultipart("sub", jpeg, { p -> vm.collect(p, 0.75) }, extra = JSONObject().put("sub_id", editing.id)) { SubmissionOnUploadCoroutine(editing, meta, jpeg, vm) }
                    }
                    vm.recordPlace(LocalizedText.localize("ЗАЯВКА ИЗМЕНЕНА", "SUBMISSION UPDATED"), ThemeColors.currentTheme().accent, 2200)
                    onDone()
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the outer catches, so cancelling is never shown
                // as a send error.
                throw e
    } catch (e: HttpException) {
                    // A reason that is not valid JSON yields an empty object. Numeric lookups then
                    // return null, because NaN is mapped to null, and the error text falls back to
                    // an empty string.
                    val body = runCatching { JSONObject(e.reason) }.getOrElse { JSONObject() }
            error.value = Strings.errorMessage({ k -> body.optDouble(k).takeIf { !it.isNaN() } }, JsonUtils.optStringOrNull("error", body) ?: "")
    } catch (e: kotlin.Exception) {
                    error.value = vm.ioErrorOr(e, LocalizedText.localize("Не получилось отправить. Попробуй ещё раз.",
                        "Couldn't send. Try again."))
            }
        } finally {
        sending.value = false
    }
}

/** sendSubmissionCoroutine in the launchable form the Java callers pass to BuildersKt.launch; the completion argument is unused. */
class SendSubmissionCoroutine(
    private val vm: GameViewModel,
    private val editing: SubItem,
    private val onDone: () -> Unit,
    private val name: MutableState<String>,
    private val descr: MutableState<String>,
    private val subLoc: MutableState<LatLon?>,
    private val loc: LatLon?,
    private val att: MutableState<ExifData?>,
    private val image: MutableState<Bitmap?>,
    private val error: MutableState<String?>,
    private val sending: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        sendSubmissionCoroutine(vm, editing, onDone, name, descr, subLoc, loc, att, image, error, sending)
}

/*
 * Deletes a portal photo through the repository and updates the on-screen list and status. On
 * success, it removes the photo, reports a localized confirmation and reloads the photos. On
 * failure, an HTTP error body whose "error" field is "photo" is handled like a success without the
 * message. Any other failure is reported as an error. PhotoDeleteJob wraps the same call as a
 * suspend lambda.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal suspend fun CoroutineScope.photoDeleteJob(
  repository: GameViewModel,
  photos: SnapshotStateList<PortalPhoto>,
  request: PortalPhoto,
  onResult: (InputResult) -> Unit,
  statusState: MutableState<TextValue>,
  loadingState: MutableState<Boolean>,
  pendingState: MutableState<Boolean>,
  portal: Portal,
  progress: MutableState<Int>,
  photoState: MutableState<PhotoPreview?>,
  bitmapState: MutableState<Bitmap?>
) {
  try {
    repository.retryOnScreenCall({ api -> api.deletePhoto(request) }, guard = false)
    // The list is pruned locally before the reload. This removes every entry equal to the request.
    photos.removeAll { it == request }
    applyInput(onResult, statusState, loadingState, LocalizedText.localize("Фото удалено.", "Photo deleted."), isError = false)
    reloadPhotos(repository, pendingState, portal, photos, progress, photoState, bitmapState, false)
  } catch (e: CancellationException) {
    // Cancellation is rethrown so that a cancelled job is not reported as a failed deletion.
    throw e
  } catch (failure: Exception) {
    // The code comes from the JSON body in reason. For {"error":"photo"} it is "photo". A body
    // that is not JSON, or has a missing or empty "error", yields null.
    val errorCode = if (failure is HttpException) {
      val body = try {
        JSONObject(failure.reason)
      } catch (e: Exception) {
        null
      }
      body?.optString("error", "")?.ifEmpty { null }
    } else {
      null
    }
    // The server reports the photo itself as the problem: drop it and reload
    if (errorCode == "photo") {
      photos.removeAll { it == request }
      reloadPhotos(repository, pendingState, portal, photos, progress, photoState, bitmapState, false)
    } else {
      // Here the loading and status states get the message built by handleError, flagged as an
      // error.
      applyInput(onResult, statusState, loadingState, handleError(repository, failure), isError = true)
    }
  }
}

/** photoDeleteJob in the launchable form the Java callers pass to BuildersKt.launch; the completion argument is unused. */
class PhotoDeleteJob(
    private val repository: GameViewModel,
    private val photos: SnapshotStateList<PortalPhoto>,
    private val request: PortalPhoto,
    private val onResult: (InputResult) -> Unit,
    private val statusState: MutableState<TextValue>,
    private val loadingState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val portal: Portal,
    private val progress: MutableState<Int>,
    private val photoState: MutableState<PhotoPreview?>,
    private val bitmapState: MutableState<Bitmap?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * This forwards every captured argument unchanged to photoDeleteJob in the given scope.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        scope.photoDeleteJob(repository, photos, request, onResult, statusState, loadingState, pendingState, portal, progress, photoState, bitmapState)
}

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
    // guard = false is passed through to retryOnScreenCall.
    repository.retryOnScreenCall({ api -> api.deletePhoto(request) }, guard = false)
    photos.removeAll { it == request }
    applyInput(onResult, statusState, loadingState, LocalizedText.localize("Фото удалено.", "Photo deleted."), isError = false)
    reloadPhotos(repository, pendingState, portal, photos, progress, photoState, bitmapState, false)
  } catch (e: CancellationException) {
    throw e
  } catch (failure: Exception) {
    // The error code is the "error" field of the HTTP failure's JSON body; an unparsable body, a
    // missing field or an empty value all give null.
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
      applyInput(onResult, statusState, loadingState, handleError(repository, failure), isError = true)
    }
  }
}

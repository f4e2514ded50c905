/*
 * Uploads a bitmap as the player's avatar and reports how it went. The class wraps the suspend
 * function as a coroutine-scope lambda. The function encodes a JPEG off the main thread, uploads
 * it, copies the returned URL into the player, then plays a haptic pulse and shows a confirmation.
 * On failure it shows an orange error message instead.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Encodes the bitmap as JPEG, uploads it as the avatar and updates the local player's avatar.
private suspend fun uploadAvatar(
    viewModel: GameViewModel,
    bitmap: Bitmap,
    loading: MutableState<Boolean>,
) {
    try {
        // A null encoding becomes an IllegalStateException, so the catch below turns it into the
        // "image_bad" rejection message.
        val jpeg = withContext(Dispatchers.IO) { BitmapLoader2(bitmap).encodeJpeg() }
            ?: throw IllegalStateException("jpeg")
        val resp = ApiClient.uploadAvatar("avatar", jpeg, CollectAndForward(viewModel), onComplete = SendBytesJob(viewModel, jpeg))
        viewModel.setCurrentPlace(viewModel.player?.copy(avatarUrl = resp.avatarUrl))
        Haptics.playAmbientPulse()
        viewModel.recordPlace(
            LocalizedText.localize("АВАТАРКА ОБНОВЛЕНА", "AVATAR UPDATED"),
            ThemeColors.currentTheme().accent,
            2200L,
        )
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not reported as an upload error by the generic catch.
        throw e
    } catch (e: Exception) {
        // Any IllegalStateException gets the image message. All other exceptions get a message
        // taken from the exception itself.
        val msg = if (e is IllegalStateException)
            Messages.rejectionMessage(SemanticsLambda(18), "image_bad")
        else
            GameScreens2.extractErrorMessage(viewModel, e)
        GameViewModel.notifyAfterDelay(viewModel, msg, ThemeColors.currentTheme().orangeBright)
    } finally {
        // Runs after success, failure and cancellation alike, so the loading flag is always
        // cleared.
        loading.value = false
    }
}

/** [uploadAvatar] of [bitmap] as a job the avatar's crop screen launches (see avatarPicker). */
class AvatarUploadContinuation(
    private val viewModel: GameViewModel,
    private val bitmap: Bitmap,
    private val loading: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = uploadAvatar(viewModel, bitmap, loading)
}

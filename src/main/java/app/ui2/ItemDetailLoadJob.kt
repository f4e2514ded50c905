/*
 * Loads a saved draft into the pin controller. It reads the draft's bitmap and bytes on the IO
 * dispatcher, resets the controller, and copies the draft's fields into the controller's states.
 * It then marks the model ready and not downloading, and launches LimitsLoader with the device
 * location.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ItemDetailLoadJob (
    private val item: SubDraft,
    private val viewModel: PinController,
) {

    suspend operator fun invoke() {
        val bitmap: Bitmap? = withContext(Dispatchers.IO, DraftBitmapLoader(item.id, null))
        // The two loads run one after the other, not in parallel.
        val bytes: ByteArray? = withContext(Dispatchers.IO, DraftBytesLoader(item.id, null))
        // The reset comes after both loads and before any state is set, so it cannot clear the
        // values written below.
        viewModel.reset()
        // A bitmap entry is stored only when both loads returned data.
        if (bitmap != null && bytes != null) {
            viewModel.lastBitmapEntry = Pair(bitmap, CompletableDeferred(bytes))
        }
        viewModel.tapToActivate.value = item.id
        viewModel.lastPinPosition.value = LatLon(item.lat, item.lon)
        viewModel.navigateToSubmission.value = item.name
        viewModel.showMenuLabel.value = item.descr
        viewModel.photoBitmap.value = bitmap
        viewModel.previewBitmap.value = bitmap
        viewModel.setPadding(CropFrame(0, 15))
        viewModel.showCapsules.value = item.shot
        viewModel.fallbackPoint.value = item.origin
        val reason = item.reason
        viewModel.updateReason(reason)
        // Only for this exact reason message is the submitted point copied from the current pin
        // position.
        if (reason == Messages.cannotAddSpotMessage()) {
            viewModel.submittedPoint.value = viewModel.currentPinPosition()
        }
        // A draft in the "waiting" state is set back to "draft".
        if (item.state == "waiting") {
            SubmissionRepo.updateStatus(item.id, "draft", null)
        }
        viewModel.setupComplete.value = false
        viewModel.isModelReady.value = true
        viewModel.isDownloading.value = false
        val location = viewModel.getDeviceLocation()
        viewModel.owner.lifecycleScope.launch(block = LimitsLoader(viewModel, false, location, null))
    }
}

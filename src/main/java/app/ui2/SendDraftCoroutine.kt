/*
 * Awaits a photo HMAC, attaches it to a rebuilt submit-queue record, then starts an upload if the
 * same photo and session are still submitting. The upload also needs a player, enabled syncing, a
 * network, no running upload and a draft with a photo. Each draft id gets at most one pending
 * upload. A failed await or a null record ends it quietly.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private suspend fun sendDraftCoroutine(
    owner: PinController,
    bitmapOf: Bitmap?,
    hmacDeferred: Deferred<ByteArray?>,
): Unit {
    val hmac = hmacDeferred.runCatching { await() }.getOrNull() ?: return Unit
    // A missing draft, or one marked "sending", is rebuilt with status "draft"; any other status
    // is kept.
    val status = SubmitQueue.findDraft(owner.getSessionId())?.status?.takeIf { it != "sending" } ?: "draft"
    val record = (owner.buildRecord(status) ?: return Unit)
    val saved = SubmitQueue.attachPhoto(record, hmac)
    // Only start the upload if the same photo and session are still being submitted
    if (owner.getPhotoBitmap() === bitmapOf && owner.getSessionId() == saved.id && owner.isSubmitting()) {
        val game = owner.game
        val id = saved.id
        val draft = SubmitQueue.findDraft(id)
        if (draft != null && game.getPlayer() != null) {
            if (SyncPolicy.isEnabled()) {
                if (Telemetry.networkType() != "none" && SubmitQueue.currentUpload() == null && draft.hasPhoto) {
                    val existing = synchronized(SubmitQueue) {
                        SubmitQueue.pendingUploads[id]
                    }
                    if (existing == null) {
                        // Starts lazily so the job is registered in pendingUploads before it can
                        // run.
                        val job = game.viewModelScope.async(start = CoroutineStart.LAZY) {
                            SubmitQueue.upload(id, game)
                        }
                        synchronized(SubmitQueue) {
                            SubmitQueue.pendingUploads[id] = job
                        }
                        job.start()
                    }
                }
            }
        }
    }
}

/*
 * Encodes the attached bitmaps, adds a feedback draft with a fresh request id to the persisted
 * FeedbackQueue, then sends it through sendFeedback. Every outcome clears the sending flag. Sent
 * and Queued both clear the saved draft, the message list and stored draft 2, then show a short
 * status. A refusal puts the server text into result instead. The shared visible state decides
 * whether onRetry runs or a delayed notification is shown.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendPendingMessage(
    repository: GameViewModel,
    sessionId: String,
    text: String,
    messages: MessageList,
    onRetry: () -> Unit,
    images: List<Bitmap>,
    sending: MutableState<Boolean>,
    error: MutableState<String>,
    visible: MutableState<Boolean>,
    result: MutableState<String?>,
) {
    // Encoding runs on the Default dispatcher because it is CPU work over every bitmap.
    val b64 = withContext(Dispatchers.Default) { images.map { bitmapToB64(it) } }
    val reqId = UUID.randomUUID().toString()
    val trimmed = text.trim().take(4000)
    // Only the first three encoded images go into the draft, even though all images were encoded
    // above.
    val draft = FeedbackDraft(reqId, sessionId, trimmed, b64.take(3), System.currentTimeMillis())
    // Any entry with the same reqId is dropped before appending, so the queue holds one copy of
    // this draft.
    FeedbackQueue.queue.value = FeedbackQueue.queue.value.filterNot { it.reqId == reqId } + draft
    FeedbackQueue.persist()
    when (val outcome = sendFeedback(repository, draft)) {
        is SendOutcome.Sent -> {
            sending.value = false
            AppHaptics.playAmbientPulse(); saveFeedbackDraft(error, ""); messages.clear()
            withContext(Dispatchers.IO) { QaDraftStore.deleteDraft(2) }
            repository.recordPlace(UiText.reportReceivedMessage(outcome.sentId), ThemeColors.currentTheme().success, 2200L)
            if (visible.value) onRetry()
        }
        is FeedbackRefused -> {
            sending.value = false
            AppHaptics.playRejected()
            result.value = outcome.text
            // When visible is false, the refusal text is also shown as a delayed notification.
            if (!visible.value) repository.notifyAfterDelay(outcome.text, ThemeColors.currentTheme().warning)
        }
        SendOutcome.Queued -> {
            sending.value = false
            saveFeedbackDraft(error, ""); messages.clear()
            withContext(Dispatchers.IO) { QaDraftStore.deleteDraft(2) }
            repository.recordPlace(LocalizedText.localize("\u041d\u0415\u0422 \u0421\u0415\u0422\u0418 · \u041e\u0422\u0417\u042b\u0412 \u041e\u0422\u041f\u0420\u0410\u0412\u0418\u041c \u041f\u041e\u0417\u0416\u0415", "NO NETWORK · WE'LL SEND IT LATER"), ThemeColors.currentTheme().dim, 2200L)
            if (visible.value) onRetry()
        }
    }
}

/*
 * Sends a photo taken at a spot in three steps: encode the bitmap with its EXIF data, store it in
 * the local photo queue, then notify the view model and ask the queue to retry pending uploads.
 * Each step runs in order on its own dispatcher. The first two steps stop early on a null result
 * and report through applyInput with the callback. The finally block resets the last flag state
 * whatever the outcome, including exceptions and cancellation.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePhotoCoroutine(
    private val index: Int,
    private val item: Portal,
    private val items: ArrayList<String>,
    private val notifier: GameViewModel,
    private val bitmap: Bitmap,
    private val source: ExifData,
    private val callback: Function1<Any, Unit>,
    private val busyState: MutableState<Boolean>,
    private val doneState: MutableState<Boolean>,
    private val failedState: MutableState<Boolean>,
) {
    /**
     * The form the send button uses: the ids of the player's photos already on the spot, the EXIF
     * block (none: no tags), where rejections go, and the busy flag cleared at the end. The score
     * states are emptied by the button before the send.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        index: Int, item: Portal, ids: List<Int>, notifier: GameViewModel, bitmap: Bitmap, source: ExifData?,
        onMessage: (String?) -> Unit, scores: MutableState<Map<Int, Int>?>, lastScore: MutableState<Int?>,
        busy: MutableState<Boolean>,
    ) : this(
        index, item, ArrayList(ids.map { it.toString() }), notifier, bitmap, source ?: ExifData(emptyMap(), false),
        { message: Any -> onMessage(message as? String) }, androidx.compose.runtime.mutableStateOf(false),
        androidx.compose.runtime.mutableStateOf(false), busy,
    )

    /** Runs the send (the name the button's coroutine calls). */
    suspend operator fun invoke() = run()

    suspend fun run() {
        try {
            // Encoding is CPU work, so it runs on Default. A null result means the bitmap could
            // not be encoded and is reported with the image_bad message.
            val bytes: ByteArray? = withContext(Dispatchers.Default) {
                BitmapCoroutine(bitmap, source).run()
            }
            if (bytes == null) {
                applyInput(
                    callback,
                    busyState,
                    doneState,
                    rejectionMessage(SemanticsLambda(18), "image_bad"),
                    true
                )
                return
            }
            // Writing to the queue is disk work, so it runs on IO. It gets the spot index, the
            // portal's id and name, and the id strings of photos already on that spot.
            val proof: QueuedPhoto? = withContext(Dispatchers.IO) {
                EnqueuePhotoTask(index, item.id, item.name, items, bytes).run()
            }
            // A null proof means nothing was stored on the phone, so the rejection haptic plays
            // and a localized retry message is shown.
            if (proof == null) {
                Haptics.playRejected()
                applyInput(
                    callback,
                    busyState,
                    doneState,
                    LocalizedText.localize(
                        "Не получилось сохранить фото на телефоне. Попробуй ещё раз.",
                        "Couldn't save the photo on your phone. Try again."
                    ),
                    true
                )
                return
            }
            // This point is reached only after a successful enqueue. The accent colour of the
            // current theme goes with the notice.
            Haptics.playAmbientRamp()
            val reply = LocalizedText.localize(
                "Фото отправляется — результат придёт в уведомления",
                "Sending your photo. You'll get a notification when it's done"
            )
            val k = ThemeColors.currentTheme().accent
            notifier.recordPlace(reply, k, 2200L)
            PhotoQueue.retryPending(notifier, true)
        } finally {
            // With the secondary constructor, this is the caller's busy flag. The button is
            // therefore re-enabled after success, either failure, or cancellation.
            failedState.value = false
        }
    }

}

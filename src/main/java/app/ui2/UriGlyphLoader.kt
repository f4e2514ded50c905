/*
 * Uploads the file behind a URI through the view model's action queue, reloads sets after a clean
 * upload, shows the queue's message, and reports the failure flag to the callback. On both the
 * normal path and the exception path, the loading flag is cleared and the callback is called.
 */
package app.ui2

import android.net.Uri
import kotlinx.coroutines.delay

class UriGlyphLoader(
    private val owner: GameViewModel,
    private val uri: Uri,
    private val callback: ComposeEffectCallbacks,
) {
    suspend fun load() {
        var failed = false
        try {
            owner.actionQueue.loading = true
            delay(400L)
            if (!owner.isBusy3) {
                UiOpenTracker.markStart("glyphs")
            }
            owner.loadingState.value = true

            val queue = owner.actionQueue
            queue.uploadFile(uri)
            // The flag is read right after the upload, so the callback reports the upload's own
            // result.
            failed = queue.failed
            queue.loading = false
            // Sets are reloaded only when the queue is not dirty and the upload did not fail.
            if (!queue.dirty.value && !queue.failed) {
                queue.loadSets()
            }
            val msg = queue.message
            if (msg != null) {
                // Show only the first line of the message
                val token = msg.lineSequence().firstOrNull() ?: msg
                val theme = ThemeColors.currentTheme
                // messageIsError picks the warning color, otherwise the success color.
                val color = if (queue.messageIsError) theme.warningColor else theme.successColor
                owner.recordPlace(token, color, 2200L)
            }
            queue.loading = false
            callback(failed)
        } catch (t: Throwable) {
            // An exception thrown before the upload finished leaves failed false, so the callback
            // receives false before the exception is rethrown.
            owner.actionQueue.loading = false
            callback(failed)
            throw t
        }
    }
}

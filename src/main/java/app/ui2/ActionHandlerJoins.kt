@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import ru.lanbeto.app.MainActivity

// The jobs and helpers that app.ui.ActionHandler's branches start, under the names it uses.

/** Imports the glyph set file at [uri] into [store]. */
@Suppress("UNUSED_PARAMETER")
fun UriLoadContinuation(store: GlyphSetStore, uri: Uri, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { store.uploadFile(uri) }

/** Scrolls [state] to item [page]. */
@Suppress("UNUSED_PARAMETER")
fun ItemPageLoadJob(state: LazyListState, page: Int, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { state.animateScrollToItem(page) }

/** Saves [bitmap] to the gallery (BitmapUploadCoroutine.run) as a coroutine body. */
@Suppress("UNUSED_PARAMETER")
fun BitmapUploadCoroutine(bitmap: Bitmap, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { BitmapUploadCoroutine(bitmap).run() }

/** After 300 ms brings the focused field into view, as a coroutine body. */
@Suppress("UNUSED_PARAMETER")
fun DelayedAction2(requester: BringIntoViewRequester, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { DelayedAction2(requester) }

/** A receiver registered on [context] while the effect lasts; [registered] is false when registering failed. */
class ReceiverRegistration(val registered: Boolean, val context: Context, val receiver: BroadcastReceiver) : DisposableEffectResult {
    override fun dispose() {
        if (registered) runCatching { context.unregisterReceiver(receiver) }
    }
}

object LinkOpener {
    /** Opens [url] in the browser from [activity]. */
    fun openUrlInTab(activity: Activity, viewModel: GameViewModel, url: String) =
        GameScreensKt.openUrlInTab(activity as MainActivity, viewModel, url)
}

/** After the permission dialog: continues a start that waited for the location permission. */
fun GameViewModel.checkPermissions() {
    if (resumePending && !isReceiverOff()) resumeFlow()
}

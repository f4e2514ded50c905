/*
 * Decodes a photo from a Uri on the IO dispatcher while a loading flag is raised, then passes the
 * bitmap or a rejection text to callbacks held in Compose state. The finally block lowers the flag
 * even if decoding throws or the coroutine is cancelled; in that case the exception propagates and
 * neither callback runs.
 */
package app.ui2

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPhotoSuspend(
    loading: MutableState<Boolean>,
    uri: Uri,
    maxSide: Int,
    onLoaded: MutableState<(Bitmap) -> Unit>,
    onFail: MutableState<(String) -> Unit>,
) {
    loading.value = true
    val bmp = try {
        withContext(Dispatchers.IO) { UriLoadCoroutine(uri, maxSide) }
    } finally {
        loading.value = false
    }
    // The callbacks are read through .value only at this point, so whichever lambdas the states
    // hold when decoding ends are the ones called.
    if (bmp != null) onLoaded.value(bmp) else onFail.value(Strings.rejectionMessage(SemanticsLambda(18), "image_bad"))
}

/** loadPhotoSuspend in the launchable form the Java pager handler passes to BuildersKt.launch; the last argument is the unused completion. */
class LoadPhotoSuspend(
    private val loading: MutableState<Boolean>,
    private val uri: Uri,
    private val maxSide: Int,
    private val onLoaded: MutableState<(Bitmap) -> Unit>,
    private val onFail: MutableState<(String) -> Unit>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = loadPhotoSuspend(loading, uri, maxSide, onLoaded, onFail)
}

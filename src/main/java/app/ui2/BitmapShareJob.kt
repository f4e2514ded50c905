package app.ui2

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapShareJob(
        private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(bitmap: Bitmap, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(bitmap)
        override suspend fun invoke(scope: CoroutineScope) {
            // The save runs on the IO dispatcher, and this call suspends until it finishes.
            withContext(Dispatchers.IO, BitmapSaveJob(bitmap))
        }
}

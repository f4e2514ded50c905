package app.ui2

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapShareJob(
        private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The save runs on the IO dispatcher, and this call suspends until it finishes.
            withContext(Dispatchers.IO, BitmapSaveJob(bitmap))
        }
}

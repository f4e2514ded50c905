/*
 * Empties the in-memory bitmap cache and the map cache directory, then clears the disk cache and
 * measures what is left in megabytes. It finally resets the busy flag and shows a toast.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun clearCacheJob(
    result: MutableState<Long?>,
    state: MutableState<Boolean>,
    host: GameViewModel,
) {
    BitmapCache.memoryCache.evictAll()
    runCatching {
        val mapCacheDir = BitmapCache.diskCacheDir()
        // listFiles may return null, and runCatching absorbs any failure here so clearing carries
        // on.
        mapCacheDir.listFiles()?.forEach { it.delete() }
    }
    // Disk clearing gets at most 15 seconds; on timeout it is abandoned and the size is still
    // measured.
    withTimeoutOrNull(15_000) {
        clearDiskCache()
    }
    val diskBytes = withContext(Dispatchers.IO, CacheSizeCalculator(2, null)) as Long
    // Integer division: 3,500,000 bytes gives 3, so anything under 1 MB shows as 0.
    result.value = diskBytes / (1024 * 1024)
    state.value = false
    host.showToast(LocalizedText.localize("Кеш очищен", "Cache cleared"), ThemeColors.currentTheme().accent, 2200)
}

/** clearCacheJob in the launchable form the Java callers pass to BuildersKt.launch, host first as they pass it; the completion argument is unused. */
class ClearCacheJob(
    private val host: GameViewModel,
    private val result: MutableState<Long?>,
    private val state: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = clearCacheJob(result, state, host)
}

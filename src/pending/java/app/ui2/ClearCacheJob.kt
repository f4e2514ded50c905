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
    // Failures while listing or deleting are swallowed, so the later steps still run.
    runCatching {
        val mapCacheDir = BitmapCache.diskCacheDir()
        mapCacheDir.listFiles()?.forEach { it.delete() }
    }
    // Clearing gives up after 15 seconds and the job carries on.
    withTimeoutOrNull(15_000) {
        clearDiskCache()
    }
    val diskBytes = withContext(Dispatchers.IO) { CacheSizeCalculator.size() }
    // Whole MiB by integer division: 5,000,000 bytes shows as 4.
    result.value = diskBytes / (1024 * 1024)
    state.value = false
    host.showToast(LocalizedText.localize("Кеш очищен", "Cache cleared"), ThemeColors.currentTheme().accent, 2200)
}

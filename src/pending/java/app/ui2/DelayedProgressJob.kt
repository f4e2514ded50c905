/*
 * Briefly raises the progress value to 0.45 for 350 ms, then sets it to zero. It does so only
 * after recent input that is not from Android and only when the current level is below 0.45.
 */
package app.ui2

import android.os.SystemClock
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableFloatState

// Недавний ввод (меньше 1.4 с назад): на 350 мс поднимаем индикатор до 0.45.
private suspend fun flagCollector(vm: GameViewModel, progress: MutableFloatState) {
    val normal = vm.screenUserInput.value ?: return
    val elapsed = SystemClock.uptimeMillis() - normal.uptime
    val recent = if (elapsed >= 1400L) null else normal
    // An EMPTY cache status counts as 0.6, which alone meets 0.45 and skips the raise.
    if (recent == null || recent.isAndroid || maxOf(vm.widthUpdateJob().actionLoadedFlag, if (vm.maxSurfaceSizeJob() == CacheStatus.EMPTY) 0.6f else 0f) >= 0.45f) return
    progress.floatValue = 0.45f
    delay(350)
    progress.floatValue = 0f
}

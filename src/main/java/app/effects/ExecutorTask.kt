package app.effects

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.ExecutorService

/**
 * What a DisposableEffect leaves behind: on dispose, kind 11 shuts down the executor the effect
 * started; other kinds close what they hold when it can be closed.
 */
class ExecutorTask(private val kind: Int, private val target: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            11 -> (target as ExecutorService).shutdownNow()
            else -> (target as? AutoCloseable)?.close()
        }
    }
}

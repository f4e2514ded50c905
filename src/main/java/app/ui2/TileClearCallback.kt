/*
 * Bridges an OfflineManager file-source operation to a suspended coroutine; a failure is logged as
 * a warning rather than thrown.
 */
package app.ui2

import android.util.Log
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.maplibre.android.offline.OfflineManager

/** Коллбэк очистки тайлов: возобновляет ожидающую корутину и при успехе, и при ошибке. */
class TileClearCallback(val continuation: CancellableContinuation<Unit>) :
    OfflineManager.FileSourceCallback {
    override fun onSuccess() {
        // The isActive check skips resuming a continuation that was already cancelled or
        // completed.
        if (this.continuation.isActive) this.continuation.resume(Unit)
    }

    override fun onError(message: String) {
        Log.w("Cartly", "cache: tiles not cleared: $message")
        if (this.continuation.isActive) this.continuation.resume(Unit)
    }

}

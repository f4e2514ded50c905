/*
 * Receives MapLibre file-source results: success is ignored, and any error message is logged as a
 * warning.
 */
package app.ui2

import android.util.Log
import org.maplibre.android.offline.OfflineManager

class OfflineCacheCallback : OfflineManager.FileSourceCallback {
    override fun onSuccess() {}

    override fun onError(message: String) {
        Log.w("Degress", "map: ambient cache size not set: $message")
    }
}

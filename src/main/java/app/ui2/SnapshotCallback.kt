/*
 * Receives a MapLibre snapshot, caches its bitmap under the key in a map shared through the
 * companion, and resumes the waiting coroutine with that bitmap.
 */
package app.ui2

import android.graphics.Bitmap
import kotlinx.coroutines.CancellableContinuation
import org.maplibre.android.snapshotter.MapSnapshot
import org.maplibre.android.snapshotter.MapSnapshotter
import kotlin.coroutines.resume

class SnapshotCallback(
    private val key: String,
    private val continuation: CancellableContinuation<Bitmap?>
) : MapSnapshotter.SnapshotReadyCallback {
    override fun onSnapshotReady(snapshot: MapSnapshot) {
        val bitmap = snapshot.getBitmap()
        cache[key] = bitmap
        // A cancelled continuation is skipped, but the bitmap still stays in the cache for later
        // lookups.
        if (continuation.isActive) continuation.resume(bitmap)
    }

    /**
     * Shared by all instances; a repeated key overwrites the earlier bitmap.
     */
    companion object {
        /** The snapshots taken, by their key (the path they are saved under). */
        @JvmField
        val cache = HashMap<String, Bitmap?>()
    }
}

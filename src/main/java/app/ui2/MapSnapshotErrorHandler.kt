package app.ui2

import android.util.Log
import org.maplibre.android.snapshotter.MapSnapshotter
import kotlinx.coroutines.CancellableContinuation

class MapSnapshotErrorHandler(val continuation: CancellableContinuation<Any?>) : MapSnapshotter.ErrorHandler {
    override fun onError(error: String) {
        Log.w("Degress", "mod map: $error")
        val pending = continuation

        // An error resumes the waiting continuation with null, but only while it is active.
        if (pending.isActive) {
            pending.resumeWith(Result.success(null))
        }
    }
}

package app.ui2

import android.util.Log
import org.maplibre.android.snapshotter.MapSnapshotter

class MapSnapshotErrorHandler(val continuation: T4.h_2) : MapSnapshotter.ErrorHandler {
    override fun onError(error: String) {
        Log.w("Degress", "mod map: $error")
        val pending = continuation

        // An error resumes the waiting continuation with null, but only when pending.v() holds.
        if (pending.v()) {
            pending.resumeWith(null)
        }
    }
}

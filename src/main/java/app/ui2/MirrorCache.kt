package app.ui2

import android.util.Log

/** The chosen mirrors (endpoint winners) of EndpointRegistry, per network. */
object MirrorCache {
    /** The network changed: the winners are chosen again on the new network. */
    fun invalidateMirror(reason: String) {
        Log.i("Degress", "endpoints: $reason")
        EndpointRegistry.resetAll()
    }
}

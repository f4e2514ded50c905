package gesture

import app.ui2.MarkOverlayView

// Receives a marks overlay surface's failure with its reason code.
fun interface GestureSink {
    fun invoke(view: MarkOverlayView, code: String)
}

// Signal channel handed out by a surface for its sink; kind 22 is the surface error.
fun interface SinkBridge {
    fun act(kind: Int, code: String)
}

package marks

import app.ui2.MarkOverlayView

// Told when a marks overlay surface has drawn its first frame.
fun interface MarkListener {
    fun invoke(view: MarkOverlayView)
}

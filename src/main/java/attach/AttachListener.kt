package attach

import android.view.View
import app.ui2.MapController

/**
 * Watches the map view join and leave its window (kind 5, the only kind MapController posts): a
 * detached view stops the map's frame work until it is attached again.
 */
class AttachListener(private val kind: Int, private val controller: MapController) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        controller.attached = true
        controller.detached = false
        controller.updateAnimatorState()
    }

    override fun onViewDetachedFromWindow(v: View) {
        controller.attached = false
        controller.detached = true
        controller.updateAnimatorState()
    }
}

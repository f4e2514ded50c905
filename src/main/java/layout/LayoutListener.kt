package layout

import android.view.View
import app.ui2.MapController

/**
 * Re-lays the map's overlay layers out when the map view changes size (kind 1, the only kind
 * MapController posts): the controller's layout task runs once the new size is known.
 */
class LayoutListener(private val kind: Int, private val controller: MapController) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // A move without a size change needs no new layout.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return
        controller.layoutDirty = true
        controller.handler.removeCallbacks(controller.layoutTask)
        controller.handler.post(controller.layoutTask)
    }
}

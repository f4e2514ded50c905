/*
 * Routes map results into a PinController by kind: 0 takes a photo Bitmap and locks the map, 1
 * stores a LatLon pin and starts a sync, others show a String status.
 */
package app.ui2

import android.graphics.Bitmap

internal class MapCallbacks(private val model: PinController, private val kind: Int) :
    (Any?) -> Unit {
    override operator fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val b = arg as Bitmap
                // lastFix moves into currentFix and is then cleared, so it is used only once.
                val f = model.lastFix; model.currentFix.value = f; model.lastFix = null
                model.mapTransform = MapTransform.NONE
                model.photoBitmap.value = b
                model.setPadding(Padding(0, 15))
                model.setMapLocked(true)
                model.setStatusMessage(null)
            }

            1 -> {
                val c = arg as LatLon
                model.pinPoint.value = c; model.setStatusMessage(null); model.startSync()
            }

            else -> model.setStatusMessage(arg as String)
        }
    }
}

package app.ui2

import org.maplibre.android.maps.MapView

/**
 * Keeps style images that are still listed in [MapController.lampIds] from being removed.
 */
class UnusedImageFilter(private val viewModel: MapController) :
    MapView.OnCanRemoveUnusedStyleImageListener {
    override fun onCanRemoveUnusedStyleImage(id: String): Boolean {
        // Returning false keeps the image. Ids not in lampIds may be removed.
        return id !in viewModel.lampIds
    }
}

/*
 * Supplies badge bitmaps for images the map style requests but lacks, then records each added id
 * and updates the stats counters.
 */
package app.ui2

import org.maplibre.android.maps.MapView

class StyleImageMissingListener(
    private val owner: MapOverlayController,
) : MapView.OnStyleImageMissingListener {
    override fun onStyleImageMissing(id: String) {
        // Adds nothing while no style is loaded or when no badge can be drawn for the id.
        val loadedStyle = owner.style ?: return
        val bitmap = BadgeDrawer.createBadge(id) ?: return
        loadedStyle.addImage(id, bitmap)
        owner.lampIds.add(id)
        PerfStats.missingImages++
        RenderStats.recordEvent(StatKind.IMAGE)
    }
}

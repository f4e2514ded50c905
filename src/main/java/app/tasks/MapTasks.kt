package app.tasks

import app.ui2.AppContext
import app.ui2.LocalizedText
import app.ui2.MapController
import app.ui2.ThemeColors
import app.ui2.toFeatureCollection

/**
 * Serialises a large feature list for one source off the main thread (kind 1, the only kind the
 * controller posts), then applies it on the main thread unless a newer submission for the same
 * source came in meanwhile.
 */
class MapTask(
    private val generation: Int,
    private val kind: Int,
    private val controller: MapController,
    private val sourceId: String,
    private val features: ArrayList<*>,
) : Runnable {
    override fun run() {
        if (controller.featureLookup[sourceId] != generation) return
        val json = controller.toFeatureCollection(features)
        controller.handler.post {
            if (!controller.destroyed && controller.featureLookup[sourceId] == generation) {
                controller.setLayerData(sourceId, json, features)
            }
        }
    }
}

/**
 * Shows the hint that the map turns and tilts with two fingers, and counts it in "orbit_hint_n"
 * (the controller shows it while the count is below 3). shown is the count before this showing;
 * kind is the caller's case number.
 */
class OrbitHintTask(private val shown: Int, private val kind: Int, private val controller: MapController) : Runnable {
    override fun run() {
        if (controller.destroyed) return
        AppContext.getPrefs().edit().putInt("orbit_hint_n", shown + 1).apply()
        controller.settings.recordPlace(
            LocalizedText.localize("Два пальца: поворот и наклон карты", "Two fingers: turn and tilt the map"),
            ThemeColors.currentTheme().accent,
            4000L,
        )
    }
}

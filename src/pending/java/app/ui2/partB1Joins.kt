package app.ui2

import androidx.compose.ui.graphics.Color
import org.json.JSONObject

// Names the B1 partition's files call that were declared nowhere.

/** The stamp gauge's two drawing colours: the panel fill and its frame/bar. */
object StampUi {
    val colorTitle: Color = Color(0xFF1B2631)
    val colorSubtitle: Color = Color(0xFF8FD3FF)
}

/** Short labels the list rows show (Messages under the name those rows call). */
object Labels {
    fun directionLabel(d: String?): String = Messages.directionLabel(d ?: "")

    fun formatAmount(value: Double): String = Messages.formatNumber(value)
}

/** The menu's "support" link text. */
fun Strings.supportLabel(): String = LocalizedText.localize("Поддержка", "Support")

/** A GeoJSON point feature with no id (createFeature with a null id). */
fun MapController.createFeatureWithoutId(lat: Double, lon: Double, properties: JSONObject?): JSONObject? =
    createFeature(lat, lon, properties, null)

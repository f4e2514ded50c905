package app.ui2

import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.MapView
import kotlin.math.abs

// Holds a MapLibre map view and builds GeoJSON features and style expressions for it.
class MapHolder(ctx: Context) {
    var map: MapLibreMap? = null
    var currentStyle: String? = null
    var mapReady = false; var pendingUpdate = false; var lowBandwidth = false

    val mapHelper: SatelliteLayerController
    // The satellite layer under the name the style-loaded handler uses.
    val sat: SatelliteLayerController get() = mapHelper

    val mapView: MapView = run {
        // MapLibre must be initialised before the first MapView is built.
        MapNetworkConfig.initMapLibre(ctx)
        val options = MapLibreMapOptions.createFromAttributes(ctx)
            .textureMode(true).logoEnabled(false).attributionEnabled(false)
            .compassEnabled(false).rotateGesturesEnabled(false).tiltGesturesEnabled(false)
        // onCreate gets null, so no saved map state is restored.
        MapView(ctx, options).also { it.onCreate(null) }
    }

    init {
        // Assigned in init because it needs mapView, which is initialised above it.
        mapHelper = SatelliteLayerController(mapView)
    }

    companion object {
        @Throws(JSONException::class)
        fun addFeature(a: JSONArray, lat: Double, lon: Double, k: String, near: Boolean) {
            // Skips infinite and NaN coordinates
            if (!(abs(lat) <= Double.MAX_VALUE && abs(lon) <= Double.MAX_VALUE)) return
            a.put(JSONObject().put("type", "Feature")
                .put("properties", JSONObject().put("k", k).put("near", near))
                .put("geometry", JSONObject().put("type", "Point").put("coordinates", JSONArray().put(lon).put(lat))))
        }

        /**
         * Drops the top byte and pads to six hex digits, e.g. 0xFF00FF00 gives "#00FF00".
         */
        fun formatHexColor(l: Long) = "#%06X".format(ThemeHelper.rgb(l) and 0xffffff)
        /**
         * Gives ["case", ["get","near"], fill, fallback], so fill applies where near is true.
         */
        fun buildNearCase(fill: String, fallback: String) = JSONArray()
            .put("case").put(JSONArray().put("get").put("near"))
            .put(fill).put(fallback)
        // MapLibre filter expression: equality on the "k" property, returns JSONArray (to .put() into a "filter").
        fun buildKeyFilter(key: String) = JSONArray().put("==").put(JSONArray().put("get").put("k")).put(key)
    }
}

package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

// Joins for the map: the sync reply's client block, and the camera buttons over the map.

/**
 * The client block of a /v1/sync reply (GameViewModel.applySync calls this): the map settings the
 * server gives, under the keys MapStyle reads from the preferences (map_source, map_style_url,
 * map_raster_url). A changed setting tells the style listener, as the debug style URL does.
 */
fun applyClientBlock(o: JSONObject) {
    val prefs = AppContext.prefs()
    val edit = prefs.edit()
    var changed = false
    for (key in listOf("map_source", "map_style_url", "map_raster_url")) {
        val value = JsonUtils.optStringOrNull(key, o) ?: continue
        if (prefs.getString(key, null) != value) { edit.putString(key, value); changed = true }
    }
    // The camera limits (ClientConfig's keys), where MapCameraMath and the fog read them; the next camera update applies them.
    for (key in listOf("map_zoom_min", "map_zoom_max", "map_pitch_max", "map_cam_height_min_m", "map_fog_pitch_from")) {
        val value = JsonUtils.optFiniteDouble(key, o)?.toFloat() ?: continue
        if (prefs.getFloat(key, Float.NaN) != value) { prefs.edit().putFloat(key, value).apply(); MapCameraMath.settingsChanged = true }
    }
    if (!changed) return
    edit.apply()
    MapStyle.onChange?.invoke()
}

/**
 * The camera buttons over the map (gameView calls this): 3D on or off, the compass (a tap turns the
 * map north and follows the player again) and the navigator camera, as MapActionTask's kinds 0, 1 and 2 do.
 */
@Composable
internal fun cameraButtons(viewModel: GameViewModel, controller: MapController) {
    Box(Modifier.fillMaxSize().padding(12.dp)) {
        Column(Modifier.align(Alignment.CenterEnd), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.End) {
            Theme.chip(text = "3D", selected = viewModel.is3d(), onClick = { MapActionTask(controller, 0)() })
            GameComposables.CompassButton(controller.declinationAngle.doubleValue, true, MapActionTask(controller, 1), currentComposer, 0)
            Theme.chip(
                text = LocalizedText.localize("НАВИГАТОР", "NAVIGATOR"),
                selected = controller.cameraModeState.value == CameraMode.NAVIGATOR,
                onClick = { MapActionTask(controller, 2)() },
            )
        }
    }
}

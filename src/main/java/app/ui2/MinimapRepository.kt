/*
 * Holds the server minimap config and the satellite toggle as Compose state, and downloads map
 * snapshots. fetchMinimap makes the config URL absolute, appends point, size, scale and encoded
 * token, reads bytes on the IO dispatcher and decodes them on Default; a missing config, URL or
 * token, a failed download or undecodable bytes all give null.
 */
package app.ui2

import android.graphics.BitmapFactory
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.Locale

object MinimapRepository {
    // конфиг миникарты сервера; null пока не получен.
    var minimap by mutableStateOf<MapSat?>(null)

    // спутниковая подложка миникарты (сохранённая настройка, по умолчанию выключена).
    var satellite by mutableStateOf(runCatching { appPrefs().getBoolean("minimap_sat", false) }.getOrDefault(false))

    // включена ли миникарта: конфиг есть, включён, заданы адрес и токен.
    val minimapOn: Boolean get() {
        val c = minimap
        return c != null && c.enabled &&
            !c.url.isNullOrEmpty() && !c.token.isNullOrEmpty()
    }

    // тянет снимок вокруг точки с бекенда. null если выключено/ошибка.
    suspend fun fetchMinimap(
        lat: Double, lng: Double, zoom: Int, width: Int, height: Int, scale: Int,
    ): LoadedPhoto? {
        val cfg = minimap ?: return null
        if (!minimapOn) return null
        val base = cfg.url ?: return null
        // Relative paths join apiUrl with exactly one slash: "map" and "/map" both become apiUrl +
        // "/map".
        val absUrl = if (base.startsWith("http")) base else EndpointRegistry.apiUrl + (if (base.startsWith("/")) base else "/$base")
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        val qs = String.format(
            Locale.US, "lat=%.6f&lon=%.6f&z=%d&w=%d&h=%d&scale=%d&t=%s",
            lat, lng, zoom, width, height, scale,
            URLEncoder.encode(cfg.token ?: "", "UTF-8"),
        )
        // A URL that already has a query gets "&" rather than a second "?".
        val url = absUrl + (if (absUrl.contains('?')) "&" else "?") + qs
        val (bytes, resolution) = withContext(Dispatchers.IO) { Net.fetchBytes(url) } ?: return null
        val bmp = withContext(Dispatchers.Default) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) } ?: return null
        return LoadedPhoto(bmp, resolution, lat, lng)
    }
}

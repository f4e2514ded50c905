/*
 * Shared map style state and helpers. The style URL is resolved from preferences, with a debug URL
 * first and then the regular URL when the source is "vector". loadStyleForUrl reads a previously
 * saved style from disk, and downloadStyle fetches one over HTTP and saves it to filesDir through
 * a temporary file. composeStyle puts caller-supplied sources and layers on top of that base
 * style. cachedStyle is an in-memory copy keyed by URL that both loaders fill. composeStyle only
 * reads from disk and never downloads, so a base style appears only after a download for the same
 * URL has saved it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import android.graphics.Color
import java.io.File
import java.net.URI
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.internal.connection.RealCall
import okhttp3.Request
import java.util.concurrent.TimeUnit

object MapStyle {

    private const val USER_AGENT = "MapClient/0.8.2239 (Android; com.example.mapclient)"

    @JvmField var primaryHandle: MapHandle? = null
    @JvmField var secondaryHandle: MapHandle? = null
    @JvmField var revision: Int = 0
    @JvmField var initialized: Boolean = false
    @Volatile @JvmField var activeStyleUrl: String? = null

    /** Last loaded style, paired with the URL it belongs to. */
    @Volatile @JvmField var cachedStyle: Pair<String, JsonPayload>? = null

    /**
     * cachedJson casts styleJsonSource's value to String?, so a loader result of any other type
     * throws rather than giving null.
     */
    @JvmField val styleJsonSource: Lazy<Any?> = lazy(StyleLoader(17))
    @JvmField val secondaryData: Lazy<Any?> = lazy(StyleLoader(18))
    @JvmField val tertiaryData: Lazy<Any?> = lazy(StyleLoader(19))

    @JvmField val portalLayerIds: Set<String> = setOf(
        "portals-ground", "portals-ground-3d", "portals-crystal",
        "portals-crystal-3d"
    )
    /**
     * The same ids as portalLayerIds without "portals-crystal-3d".
     */
    @JvmField val portalBaseLayerIds: Set<String> = setOf(
        "portals-ground", "portals-ground-3d", "portals-crystal"
    )

    @Volatile @JvmField var layerState: Any = emptyMap<Any?, Any?>()

    /** Called when the style settings change (a new debug style URL); the map controller reloads its style. */
    @JvmField var onChange: (() -> Any?)? = null

    /** A vector style load is running (StyleLoadContinuation). */
    @Volatile @JvmField var loading: Boolean = false

    /** Vector style loads in a row that brought no style; reset when one arrives. */
    @Volatile @JvmField var retryCount: Int = 0

    @JvmField val backgroundColor = Color.rgb(5, 10, 18)

    /**
     * The first call runs the lazy loader; a null value or text that is not a JSON object gives
     * null.
     */
    fun cachedJson(): JSONObject? {
        val value = styleJsonSource.value as String? ?: return null
        return runCatching {
            JSONObject(value)
        }.getOrNull()
    }

    @JvmStatic
    fun loadStyleForUrl(url: String): JsonPayload? {
        // The memory copy is used only when its URL matches exactly; any other URL goes on to the
        // disk lookup.
        cachedStyle?.let { if (it.first == url) return it.second }
        // The filesDir copy is tried before the cacheDir copy. The first file whose stored "url"
        // matches and whose "style" is non-empty is chosen, and parseValidStyle then runs only on
        // that file.
        val file = listOf(
            styleFile,
            File(AppGlobals.context().cacheDir, "map-style.json")
        ).firstNotNullOfOrNull { file -> runCatching {
            // Each file holds {"url": ..., "style": "<style JSON as text>"}. A missing file or bad
            // JSON is caught, so the lookup moves on to the next file.
            JSONObject(file.readText())
                .takeIf { it.optString("url") == url }
                ?.optString("style")
        }.getOrNull()?.takeIf { it.isNotEmpty() } } ?: return null
        return parseValidStyle(file)?.let { JsonPayload(file, it) }
            ?.also { cachedStyle = url to it }
    }

    @JvmStatic
    fun downloadStyle(url: String): JsonPayload? {
        val file = runCatching {
            // newBuilder makes a separate client, so the 8-second whole-call timeout does not
            // change the shared client.
            val builder = (HttpClients.client.value as OkHttpClient).newBuilder()
            builder.callTimeout(8L, TimeUnit.SECONDS)
            val client = builder.build()
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.header("User-Agent", USER_AGENT)
            requestBuilder.header("Cache-Control", "no-cache")
            client.newCall(requestBuilder.build()).execute()
                .use { response ->
                    if (response.code != 200) return@use null
                    response.body?.string()
                }
        }.getOrNull() ?: return null
        // A body that fails the style checks leaves the disk and the memory copy untouched.
        val object_ = parseValidStyle(file) ?: return null
        // The old entry is dropped while the file is rewritten. The write block swallows its own
        // failures, so cachedStyle is still set at the end even if saving fails.
        cachedStyle = null
        runCatching {
            val temporary = File(AppGlobals.context().filesDir, "map-style.json.tmp")
            // The raw text is stored together with its URL so that loadStyleForUrl can match it
            // later.
            temporary.writeText(JSONObject().put("url", url).put("style", file).toString())
            // If renaming over an existing file fails, the old file is deleted and the rename is
            // tried once more.
            if (!temporary.renameTo(styleFile)) {
                styleFile.delete()
                temporary.renameTo(styleFile)
            }
            // Removing the cacheDir copy means the lookup cannot fall back to an older style.
            File(AppGlobals.context().cacheDir, "map-style.json").delete()
        }
        return JsonPayload(file, object_).also { cachedStyle = url to it }
    }

    val styleFile: File get() = File(AppGlobals.context().filesDir, "map-style.json")

    /**
     * If no vector URL applies, map_style_url is still used whatever the source is, as long as it
     * is a valid http(s) URL.
     */
    fun resolveStyleUrl(): String? = resolveVectorStyleUrl()
        ?: validateHttpUrl(AppGlobals.prefs().getString("map_style_url", null))

    fun resolveRasterUrl(): String = (AppGlobals.prefs().getString("map_raster_url", null) ?: "")
        .takeIf { "{z}" in it && "{x}" in it && "{y}" in it && validateHttpUrl(it) != null }
        ?: EndpointRegistry.tilesUrl + "/raster/{z}/{x}/{y}.png"

    /**
     * True only when there is no valid debug URL and map_source is set to something other than
     * "vector"; an unset source gives false.
     */
    fun isCustomStyleSource(): Boolean {
        if (validateHttpUrl(AppGlobals.prefs().getString("map_style_url_debug", null)) == null) {
            val source = AppGlobals.prefs().getString("map_source", null)
            if (source != null && source != "vector") {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun resolveVectorStyleUrl(): String? {
        // A valid debug URL wins even if map_source is not "vector".
        validateHttpUrl(AppGlobals.prefs().getString("map_style_url_debug", null))?.let { return it }
        if (AppGlobals.prefs().getString("map_source", null) != "vector") {
            return null
        }
        return validateHttpUrl(AppGlobals.prefs().getString("map_style_url", null))
    }

    /** Lower-cased host of a tile URL template, with the placeholders filled in. */
    fun hostOf(url: String): String? = runCatching {
        URI(
            url.replace("{z}", "0").replace("{x}", "0").replace("{y}", "0")
                .replace("{", "%7B").replace("}", "%7D")
        ).host
    }.getOrNull()?.lowercase(Locale.ROOT)

    /** Returns the trimmed URL if it is an http(s) URL with a host, otherwise null. */
    fun validateHttpUrl(url: String?): String? {
        val trimmed = url?.trim()
        if (trimmed.isNullOrEmpty()) return null
        val uri = runCatching {
            // Braces are encoded only for this check; the trimmed original is returned, so its
            // placeholders survive.
            URI(trimmed.replace("{", "%7B").replace("}", "%7D"))
        }.getOrNull() ?: return null
        if (uri.scheme != "https" && uri.scheme != "http") return null
        if (uri.host.isNullOrEmpty()) return null
        return trimmed
    }

    fun layersOf(style: JSONObject): List<JSONObject> {
        val layers = style.optJSONArray("layers") ?: return emptyList()
        // Entries of the array that are not objects are dropped.
        return (0 until layers.length()).mapNotNull { layers.optJSONObject(it) }
    }

    /**
     * Builds a style from the base vector style (if any) with the given sources and layers on top.
     * Base layers whose ids clash with the overlay layers are skipped.
     */
    @Throws(JSONException::class)
    fun composeStyle(sources: JSONObject, layers: JSONArray): String {
        // Layers with an empty or missing id are left out. "base" is added so that a base-style
        // layer with that id cannot clash with the separator layer added below.
        val overlayIds = (0 until layers.length()).mapNotNull { index ->
            layers.optJSONObject(index)?.optString("id")?.takeIf { it.isNotEmpty() }
        }.toSet() + "base"
        val styleLayers = JSONArray()
            .put(JSONObject().put("id", "bg").put("type", "background")
                .put("paint", JSONObject().put("background-color", "#050a12")))
        val mergedSources = JSONObject()
        val style = JSONObject().put("version", 8)
        val styleUrl = resolveStyleUrl()
        if (styleUrl != null) {
            val base = loadStyleForUrl(styleUrl)
            if (base != null) {
                val baseStyle = base.json
                styleLayers.remove(0)
                baseStyle.optJSONObject("sources")?.let { baseSources ->
                    for (key in baseSources.keys()) {
                        mergedSources.put(key, baseSources.get(key))
                    }
                }
                for (layer in layersOf(baseStyle)) {
                    if (layer.optString("id") !in overlayIds) {
                        // Each layer is deep-copied through its text form, so the result never
                        // holds the same layer objects as the cached base JSON.
                        styleLayers.put(JSONObject(layer.toString()))
                    }
                }
                // Only glyphs and sprite are taken from the base style's top level; without a base
                // style the result has neither.
                for (key in listOf("glyphs", "sprite")) {
                    if (baseStyle.has(key)) {
                        style.put(key, baseStyle.get(key))
                    }
                }
            }
        }
        // The transparent "base" layer separates the two groups. The order is base layers, then
        // "base", then overlays; without a base style it is "bg", "base", overlays.
        styleLayers.put(JSONObject().put("id", "base").put("type", "background")
            .put("paint", JSONObject().put("background-opacity", 0)))
        for (key in sources.keys()) {
            mergedSources.put(key, sources.get(key))
        }
        for (index in 0 until layers.length()) {
            layers.optJSONObject(index)?.let { styleLayers.put(it) }
        }
        // The result is built fresh on every call, with version 8 to match what parseValidStyle
        // accepts.
        return style.put("sources", mergedSources).put("layers", styleLayers).toString()
    }

    /**
     * Requires version 8, at least one layer and a sources object; otherwise, or on malformed
     * JSON, the result is null.
     */
    fun parseValidStyle(json: String): JSONObject? = runCatching {
        JSONObject(json).takeIf {
            it.optInt("version") == 8 &&
                (it.optJSONArray("layers")?.length() ?: 0) > 0 && it.optJSONObject("sources") != null
        }
    }.getOrNull()
}

/*
 * Returns a value chosen by the integer kind and computes it again on every invoke. Values come
 * from the application context, bundled assets, system services, preferences or shared objects.
 * Most kinds read AppContext.context, so it must be set before invoke. Kinds outside 0 to 28 yield
 * Unit.
 */
package app.ui2

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.lanbeto.app.R

class ResourceProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> false
        // Bundled endpoint config, falling back to the built-in defaults
        1, R.raw.snap -> runCatching {
            // Any failure opening or parsing the asset, or a null from EndpointRegistry.parse,
            // selects the built-in defaults below.
            AppContext.context.resources.openRawResource(R.raw.snap)
                .use { JSONObject(String(it.readBytes(), Charsets.UTF_8)) }
        }.getOrNull()?.let { EndpointRegistry.parseConfig(it) } ?: EndpointConfig(
            0,
            listOf(Endpoint(0, "https://api.service.example", false)),
            listOf(Endpoint(0, "https://map.service.example/tiles", false)),
            listOf("https://api.service.example"),
            listOf("https://map.service.example/tiles"),
        )
        2 -> mutableStateOf(null)
        3 -> mutableStateOf(null)
        4 -> TypefaceCache.typeface(weight = 700)
        5 -> Unit
        6 -> true
        7 -> UiLambda(9)
        8 -> ResourceProvider(5)
        9 -> null
        // The File is returned whether or not mkdirs succeeds, and an existing directory is left
        // as it is.
        10 -> File(AppContext.context.filesDir, "glyph-sets").also { it.mkdirs() }
        11 -> try {
            // True when the device lacks GPS hardware; any exception from the package manager
            // reports false.
            !AppContext.context.packageManager.hasSystemFeature(
                android.content.pm.PackageManager.FEATURE_LOCATION_GPS
            )
        } catch (e: Exception) {
            false
        }
        12 -> {
            // From API 31 the default vibrator comes from VibratorManager; a failed cast on either
            // path yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (AppContext.context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                AppContext.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
        }
        13 -> Handler(Looper.getMainLooper())
        14 -> TypefaceCache.typeface(weight = 800)
        15 -> ""
        16 -> OkHttpClient.Builder().apply {
            connectTimeout(12L, TimeUnit.SECONDS)
            readTimeout(12L, TimeUnit.SECONDS)
        }.build()
        17 -> runCatching {
            // Raw asset text, or null on any read failure.
            AppContext.context.assets.open("scanner.json").bufferedReader().use { it.readText() }
        }.getOrNull()
        // Ids of all non-raster style layers, plus the portal beam layer
        18 -> {
            // Layers with no metadata count as non-raster, and empty ids are dropped. With no
            // current style, only the beam id remains.
            val ids = MapStyle.currentStyle()?.let { bundle ->
                MapStyle.getLayers(bundle)
                    .filter { it.optJSONObject("metadata")?.optString("degress:base") != "raster" }
                    .mapNotNull { it.optString("id").takeIf { s -> s.isNotEmpty() } }.toSet()
            } ?: emptySet()
            ids + "portals-beam-a"
        }
        19 -> runCatching {
            // Null when the asset is missing, unparsable or has no layers object.
            AppContext.context.assets.open("light.json")
                .bufferedReader().use { JSONObject(it.readText()) }
        }.getOrNull()?.optJSONObject("layers")
        20 -> runCatching {
            // runCatching also catches the link error, so a missing library records its class
            // name, logs and returns false. Each invoke tries to load it again.
            System.loadLibrary("degressmarks")
            true
        }.getOrElse { e ->
            MarkDiagnostics.lastError = "load: " + e.javaClass.simpleName
            Log.w("app", "marks: no native layer", e)
            false
        }
        21 -> File(AppContext.context.filesDir, "medals").also { it.mkdirs() }
        22 -> File(MedalCatalog.medalsDir, "icons").also { it.mkdirs() }
        // Entries whose path fails to parse are dropped. Each remaining entry maps its key to the
        // pair's first value and the parsed path.
        23 -> VectorIcons.icons.mapNotNull { (key, kv) ->
            runCatching { MedalCatalog.parsePath(kv.second) }.getOrNull()
                ?.let { key to (kv.first to it) }
        }.toMap()
        // Memory class in MB (128 if unknown), halved on low-RAM devices
        24 -> run {
            val am = AppContext.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // Example: a class of 256 on a low-RAM device gives 128; a zero class there gives 64.
            val cls = am?.memoryClass?.takeIf { it > 0 } ?: 128
            if (am != null && am.isLowRamDevice) cls / 2 else cls
        }
        25 -> ""
        // Stored as "<timestamp>|<text>"
        26 -> AppContext.prefs.getString("mem.last", null)?.let { raw ->
            val i = raw.indexOf('|')
            // Only the first bar splits, so "42|a|b" gives 42 to "a|b". No bar, a leading bar or a
            // non-numeric prefix gives null.
            if (i > 0) (raw.substring(0, i).toLongOrNull()?.let { it to raw.substring(i + 1) }) else null
        }
        27 -> OkHttpClient.Builder().apply {
            readTimeout(20L, TimeUnit.SECONDS)
            addInterceptor(EndpointRegistry.probeFirst)
        }.build()
        28 -> null
        else -> Unit
    }
}

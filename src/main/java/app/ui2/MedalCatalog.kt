/*
 * Keeps a medal catalog fetched from the API server and the icons it names, and publishes both to
 * Compose state (catalog, iconCache) on the main thread. fetchCatalog sends a conditional GET with
 * the stored ETag, parses a 200 body with parseCatalog, saves the JSON and ETag under catalogDir,
 * then hands the index to loadCachedIcons. loadCachedIcons decodes icons already on disk and
 * publishes them together with the catalog. downloadIcons walks the same index, fetches each
 * missing icon by its sha256, checks the digest, decodes it, writes it to disk and adds it to
 * iconCache. mergeMedals combines a user's medal list with the published catalog.
 */
package app.ui2

import android.graphics.BitmapFactory
import android.os.SystemClock
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

object MedalCatalog {

    /**
     * Written only from the main dispatcher in loadCachedIcons; mergeMedals reads it.
     */
    val catalog = mutableStateOf<ItemIndex?>(null)

    @JvmField
    val iconCache = mutableStateMapOf<String, BaseState>()

    /**
     * One thread with a SupervisorJob: coroutines launched here run one at a time, and a failing
     * child does not cancel the others.
     */
    internal val scope = CoroutineScope(
        SupervisorJob() + Executors.newSingleThreadExecutor(
            NamedThreadFactory(2),
        ).asCoroutineDispatcher(),
    )

    internal val catalogDir by lazy { File(AppContext.getContext().cacheDir, "medals") }

    private val iconCacheDir by lazy {
        // mkdirs also creates catalogDir, which catalog.json and etag are written into.
        File(catalogDir, "icon-cache").apply { mkdirs() }
    }

    /**
     * Set from the last 200 response, or a quoted idx.key when the server sends no ETag.
     */
    internal var etag: String? = null

    // Каталог, загруженный последним; экран видит его через catalog
    private var loadedCatalog: ItemIndex? = null

    internal var refreshing = false

    private var downloading = false

    /** Set while a catalog fetch runs. */
    internal var ready = false

    /** The loaded catalog, as the stats screen reads it. */
    @JvmField
    val catalogFlow = catalog

    /** Where the catalog and its icons are kept. */
    val medalsDir: File get() = catalogDir

    /** Loads the kept catalog, then fetches a newer one and its icons. */
    suspend fun loadCatalog() = kotlinx.coroutines.coroutineScope { catalogLoadJob() }

    /**
     * sha256 to the elapsedRealtime of the last failed attempt; successful downloads are not
     * recorded here.
     */
    private val downloadTimes = HashMap<String, Long>()

    // Ключ медали → пара, первый элемент которой — sha256 уже имеющейся иконки
    private val bundledIcons: Map<String, Pair<String, Int>> by lazy { emptyMap() }

    /**
     * Milliseconds, compared against differences of SystemClock.elapsedRealtime.
     */
    private const val RETRY_LIMIT = 60_000L

    private val CATALOG_URL get() = EndpointRegistry.apiUrl + "/v1/medals"

    private val ICON_BASE get() = EndpointRegistry.apiUrl + "/v1/medals/icon/"

    /**
     * The extension is "png" for kind png and "json" for every other kind, the same rule
     * downloadIcons uses to build the URL.
     */
    private fun iconCacheEntry(icon: IconRef) = File(
        iconCacheDir,
        "${icon.sha256}.${if (icon.kind == "png") "png" else "json"}",
    )

    /**
     * Reads {"v":1,"paths":[{"d","evenodd","op"}]} into (Path, alpha) pairs; any malformed path
     * makes the whole icon null rather than partly drawn.
     */
    internal fun parsePath(json: String): ItemList? {
        val root = JSONObject(json)
        // Any version other than 1, including a missing one, is rejected.
        if (JsonUtils.optInteger("v", root) != 1) return null

        val paths = root.optJSONArray("paths") ?: return null
        val result = ArrayList<Pair<Path, Float>>()

        for (i in 0 until paths.length()) {
            val item = paths.optJSONObject(i) ?: return null
            val d = JsonUtils.optStringOrNull("d", item) ?: return null
            val evenOdd = JsonUtils.optBooleanOrNull("evenodd", item) == true

            val path = Path().apply { fillType = if (evenOdd) PathFillType.EvenOdd else PathFillType.NonZero }

            // Допускаются только команды M, L, C, Q, Z и числа
            if (!Regex("[MLCQZ0-9eE.,+\\-\\s]*").matches(d)) return null

            // Splits into command letters and signed decimals with optional exponent; commas and
            // spaces act only as separators, so "M10-5.5L3e2,0" gives M, 10, -5.5, L, 3e2, 0.
            val tokens = Regex("[MLCQZ]|-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?")
                .findAll(d).map { it.value }.toList()
            // Shared cursor that nextFloat advances only when it consumes a number.
            val p = Ref.IntRef()
            // A d string that begins with bare numbers is read as a moveto.
            var current = 'M'

            while (p.element < tokens.size) {
                val tok = tokens[p.element]
                // Numbers without a new letter repeat the current command, as in SVG path data.
                if (tok.length == 1 && tok[0].isLetter()) {
                    current = tok[0]
                    p.element++
                    if (current == 'Z') {
                        // Z takes no numbers; bare numbers after it reach the else branch below
                        // and fail the icon.
                        path.close()
                        continue
                    }
                }
                // b is read only when a was, so a missing coordinate leaves later values null and
                // ok false.
                val a = nextFloat(tokens, p)
                val b = if (a != null) nextFloat(tokens, p) else null
                val ok = when (current) {
                    'M' -> {
                        if (a != null && b != null) {
                            // Further pairs after a moveto become line-to, so "M0 0 10 10" moves
                            // to (0,0) and lines to (10,10).
                            path.moveTo(a, b); current = 'L'; true
                        } else false
                    }
                    'L' -> {
                        if (a != null && b != null) {
                            path.lineTo(a, b); true
                        } else false
                    }
                    'Q' -> {
                        val c3 = if (b != null) nextFloat(tokens, p) else null
                        val c4 = if (c3 != null) nextFloat(tokens, p) else null
                        if (a != null && b != null && c3 != null && c4 != null) {
                            path.quadraticBezierTo(a, b, c3, c4); true
                        } else false
                    }
                    'C' -> {
                        val c3 = if (b != null) nextFloat(tokens, p) else null
                        val c4 = if (c3 != null) nextFloat(tokens, p) else null
                        val c5 = if (c4 != null) nextFloat(tokens, p) else null
                        val c6 = if (c5 != null) nextFloat(tokens, p) else null
                        if (a != null && b != null && c3 != null && c4 != null && c5 != null && c6 != null) {
                            path.cubicTo(a, b, c3, c4, c5, c6); true
                        } else false
                    }
                    else -> false
                }
                if (!ok) return null
            }

            val op = JsonUtils.optFiniteDouble("op", item) ?: 1.0
            // Only two opacities: op below 1.0 draws at 0.4, so 0.7 gives 0.4; a missing op gives
            // 1.0.
            result.add(Pair(path, if (op < 1.0) 0.4f else 1.0f))
        }

        return ItemList(result)
    }

    /**
     * version is required; a missing medals array yields an empty index, and entries without a key
     * or that throw while parsing are skipped.
     */
    internal fun parseCatalog(json: JSONObject): ItemIndex? {
        val version = JsonUtils.optStringOrNull("version", json) ?: return null
        val medals = JsonUtils.optJSONArrayOrNull("medals", json) ?: return ItemIndex(version, emptyList())

        val list = ArrayList<HelpEntry>(medals.length())
        for (i in 0 until medals.length()) {
            val item = medals.optJSONObject(i) ?: continue
            try {
                val key = JsonUtils.optStringOrNull("key", item) ?: continue
                val iconRef = JsonUtils.optJsonObjectOrNull("icon", item)?.let { ref ->
                    val sha = JsonUtils.optStringOrNull("sha256", ref)?.lowercase() ?: return@let null
                    val href = JsonUtils.optStringOrNull("url", ref) ?: return@let null
                    IconRef(JsonUtils.optStringOrNull("kind", ref) ?: "", sha, href)
                }
                list.add(
                    HelpEntry(
                        key = key,
                        label = JsonUtils.optStringOrNull("label", item) ?: key,
                        about = JsonUtils.optStringOrNull("about", item) ?: "",
                        stat = JsonUtils.optStringOrNull("stat", item) ?: "",
                        tiers = jsonDoubles(JsonUtils.optJSONArrayOrNull("tiers", item)),
                        lastAll = JsonUtils.optBooleanOrNull("last_all", item) == true,
                        order = JsonUtils.optInteger("order", item) ?: 0,
                        icon = iconRef,
                        how = JsonUtils.optStringOrNull("how", item)?.trim().orEmpty(),
                    ),
                )
            } catch (_: Exception) {
            }
        }

        return ItemIndex(version, list)
    }

    internal fun loadCachedIcons(idx: ItemIndex) {
        // Set at once so downloadIcons sees the new index before the main-thread publish runs.
        loadedCatalog = idx
        val map = HashMap<String, BaseState>()
        for (entry in idx.items) {
            val icon = entry.icon ?: continue
            if (iconCache.containsKey(icon.sha256)) continue
            val file = iconCacheEntry(icon)
            // Read or decode failures leave the icon out; downloadIcons skips it while the file
            // exists.
            if (file.exists()) runCatching {
                decodeIcon(icon, file.readBytes())?.let { map[icon.sha256] = it }
            }
        }
        // Icons and catalog are published in one main-thread block, so the screen gets the new
        // catalog with its cached icons.
        scope.launch(Dispatchers.Main) {
            iconCache.putAll(map)
            catalog.value = idx
        }
    }

    // Дополняет медали пользователя данными каталога; медали вне каталога идут в конце.
    fun mergeMedals(info: List<MedalInfo>, budge: Map<String, Double>?): List<MedalInfo> {
        // Returns info unchanged while no catalog, or an empty one, is published.
        val idx = catalog.value?.takeIf { it.items.isNotEmpty() } ?: return info

        val user = info.associateBy { it.key }
        val entries = idx.items.map { m ->
            val tiers = if (m.tiers.size == 5) m.tiers else null
            val u = user[m.key]
            if (u != null) {
                MedalInfo(
                    key = u.key,
                    label = m.label,
                    stat = m.stat.ifEmpty { u.stat },
                    value = u.value,
                    tier = u.tier,
                    tierName = u.tierName,
                    thresholds = tiers ?: u.thresholds,
                    next = u.next,
                    progress = u.progress,
                )
            } else {
                // For a medal the user lacks, value comes from budge by stat and progress is value
                // over the top tier, clamped: 30 against a top of 120 gives 0.25.
                val value = budge?.get(m.stat) ?: 0.0
                val top = tiers?.lastOrNull()
                MedalInfo(
                    key = m.key,
                    label = m.label,
                    stat = m.stat,
                    value = value,
                    tier = 0,
                    tierName = null,
                    thresholds = tiers ?: emptyList(),
                    next = top,
                    progress = if ((top ?: 0.0) > 0.0) (value / top!!).coerceIn(0.0, 1.0) else 0.0,
                )
            }
        }

        // User medals whose key is not in the catalog follow the catalog-ordered ones.
        return entries + info.filter { it.key !in idx.byKey }
    }

    private fun nextFloat(tokens: List<String>, p: Ref.IntRef): Float? {
        val tok = tokens.getOrNull(p.element) ?: return null
        // A command letter or a non-finite value returns null without advancing; "1e40" overflows
        // Float to Infinity and is refused.
        val v = tok.toFloatOrNull()?.takeIf { it.isFinite() } ?: return null
        p.element++
        return v
    }

    /**
     * "png" goes through BitmapFactory, "paths" through parsePath; any other kind yields null.
     */
    private fun decodeIcon(icon: IconRef, data: ByteArray): BaseState? = when (icon.kind) {
        "png" -> BitmapFactory.decodeByteArray(data, 0, data.size)?.let { ContentHolder(it.asImageBitmap()) }
        "paths" -> parsePath(String(data, Charsets.UTF_8))
        else -> null
    }

    /**
     * execute() blocks on the network, so this must be called off the main thread.
     */
    fun fetchCatalog() {
        val request = Request.Builder().url(CATALOG_URL).get()
        // The ETag is sent only once a catalog is held, so the first fetch gets a full body.
        etag?.let { if (loadedCatalog != null) request.header("If-None-Match", it) }

        ApiClient.client().okHttp.newCall(request.build()).execute().use { call ->
            when (call.code) {
                // 304 keeps the held catalog; codes other than 200 and 304 are ignored as well.
                304 -> {}
                200 -> {
                    val body = call.body?.string() ?: return
                    // An unreadable body leaves catalog and etag untouched.
                    val idx = runCatching { parseCatalog(JSONObject(body)) }.getOrNull() ?: return

                    // Write failures are ignored; the in-memory state still moves to the new
                    // catalog.
                    runCatching { File(catalogDir, "catalog.json").writeText(body) }
                    etag = call.header("ETag") ?: "\"${idx.key}\""
                    runCatching { File(catalogDir, "etag").writeText(etag ?: "") }

                    loadCachedIcons(idx)
                }
            }
        }
    }

    /** Brings the icons of the held catalog up to date ([downloadIcons]); static for its frame. */
    @JvmStatic
    suspend fun refresh() = downloadIcons()

    suspend fun downloadIcons() {
        // Works on the index set by loadCachedIcons; the HTTP calls block whichever dispatcher
        // runs this.
        val idx = loadedCatalog ?: return

        for (entry in idx.items) {
            val icon = entry.icon ?: continue
            // Skips a medal whose bundled icon already has the same hash.
            if (bundledIcons[entry.key]?.first == icon.sha256) continue

            // После неудачи повтор не раньше чем через RETRY_LIMIT мс
            val now = SystemClock.elapsedRealtime()
            val last = downloadTimes[icon.sha256]
            // After a failure at 10000 ms, the next try is allowed from 70000 ms.
            if (last != null && now - last < RETRY_LIMIT) continue

            val exists = withContext(Dispatchers.Main) { iconCacheEntry(icon).exists() }
            if (exists) continue

            // Only 64 lowercase hex digits are used, since the hash becomes part of the URL and
            // the file name.
            if (!Regex("[0-9a-f]{64}").matches(icon.sha256)) {
                downloadTimes[icon.sha256] = now
                continue
            }

            val url = "$ICON_BASE${icon.sha256}.${if (icon.kind == "png") "png" else "json"}"
            val data = try {
                val req = Request.Builder().url(url).get()
                ApiClient.client().okHttp.newCall(req.build()).execute().use { call ->
                    if (call.code == 200) call.body?.bytes() else null
                }
            } catch (_: Exception) {
                downloadTimes[icon.sha256] = now
                continue
            }

            // The body must hash to the advertised sha256; a mismatch counts as a failure.
            val ok = data != null &&
                MessageDigest.getInstance("SHA-256").digest(data)
                    .joinToString("") { "%02x".format(it) } == icon.sha256
            if (!ok || data == null) {
                downloadTimes[icon.sha256] = now
                continue
            }

            // Decode before writing, so a file on disk always held bytes that decoded once.
            val iv = runCatching { decodeIcon(icon, data) }.getOrNull()
            if (iv == null) {
                downloadTimes[icon.sha256] = now
                continue
            }

            // A failed write is ignored; the icon still reaches iconCache for this run.
            runCatching { iconCacheEntry(icon).writeBytes(data) }

            try {
                // iconCache is Compose snapshot state and is changed on the main dispatcher.
                withContext(Dispatchers.Main) {
                    iconCache[icon.sha256] = iv
                }
            } catch (_: Exception) {
                downloadTimes[icon.sha256] = now
            }
        }
    }

}

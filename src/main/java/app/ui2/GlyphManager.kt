package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Менеджер глифов.
 *
 * Держит манифест паков с сервера, кэш JSON-файлов наборов глифов на диске
 * и собственные наборы (файлы `own-<sha>.json`).
 *
 * Алгоритм [runSync]:
 *   1. Для каждого валидного пака из манифеста проверяет, есть ли файл `<id>-<sha>.json`.
 *   2. Если файла нет — скачивает JSON, сверяет SHA-256 и id, записывает через
 *      временный файл и rename.
 *   3. Удаляет из кэша файлы, которые больше не нужны.
 */
object GlyphManager {
    private val DEFAULT_BASE get() = EndpointRegistry.apiUrl

    private const val MAX_GLYPH_JSON_BYTES = 2 * 1024 * 1024

    // Пауза перед повторной попыткой скачать пак после неудачи.
    private const val FETCH_BACKOFF_MS = 60_000L

    private const val MANIFEST_FILE = "manifest.json"

    private const val OWN_PREFIX = "own-"

    // Префикс выбора собственного набора.
    private const val GLYPH_SET_CHOICE_PREFIX_OWN = "own:"

    var loading = false

    var syncing = false

    var ready = false

    // Манифест, который публикуется вместе с загруженными наборами.
    var syncedManifest: GlyphManifest? = null

    var manifest by mutableStateOf<GlyphManifest?>(null); private set

    // id набора → распарсенная структура.
    var glyphSets by mutableStateOf<Map<String, GlyphSetFile>>(emptyMap()); private set

    // Выбранный набор для редактора; хранится в SharedPreferences, чтобы пережить процесс.
    private val selectedGlyphSetKeyState =
        mutableStateOf<String?>(AppContext.getPrefs().getString("glyph_set_view", null))

    // Выбранный собственный набор (без префикса "own:").
    var ownGlyphSetId by mutableStateOf<String?>(null); private set

    /**
     * Everything sent here runs in order on one thread: coroutines on scope and the own-set writes
     * and deletes. A delete queued after a save therefore runs after that save's write.
     */
    private val dispatcher = Executors.newSingleThreadExecutor { runnable -> Thread(runnable) }
        .asCoroutineDispatcher()

    /**
     * With SupervisorJob, one failed refresh does not cancel the scope, so later refresh calls
     * still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    private val cacheDir: File by lazy {
        File(AppContext.applicationContext.filesDir, "glyph-cache").apply { mkdirs() }
    }

    // id пака → набор, прочитанный из кэша или скачанный.
    val loadedGlyphSets = HashMap<String, GlyphSetFile>()

    // sha пака → время последней неудачной попытки скачивания.
    val lastFetchTimes = HashMap<String, Long>()

    // Ключ — sha-хэш → собственный набор глифов.
    private val ownGlyphSetsState = mutableStateOf<Map<String, GlyphSetFile>>(emptyMap())
    /** The player's own glyph sets by sha, as the state that the screens read and set. */
    val ownGlyphSets: androidx.compose.runtime.MutableState<Map<String, GlyphSetFile>> get() = ownGlyphSetsState

    fun setSelectedGlyphSetKey(id: String?) {
        // The early return avoids writing preferences when nothing changed; null removes the key.
        if (id == selectedGlyphSetKeyState.value) return
        selectedGlyphSetKeyState.value = id
        val p = AppContext.getPrefs().edit()
        if (id != null) p.putString("glyph_set_view", id)
        else p.remove("glyph_set_view")
        p.apply()
    }

    /**
     * Скачивает манифест паков и сохраняет его копию в кэш.
     * Возвращает null, если сервер ответил не 2xx или без тела.
     */
    fun fetchManifest(): GlyphManifest? {
        val request = Request.Builder()
            .url("$DEFAULT_BASE/v1/glyphs/manifest?grids=1")
            .header("Cache-Control", "no-cache")
            .get()
            .build()
        val client = ApiClient.http().client as OkHttpClient
        client.newCall(request).execute().use { resp ->
            if (resp.code !in 200..299) return null
            val body = resp.body ?: return null
            val raw = body.string()
            // The manifest is parsed before the copy is written, so JSON that fails to parse never
            // replaces the cached copy.
            val p = parseManifest(JSONObject(raw))
            // A failed write of the manifest copy is ignored; the parsed manifest is still
            // returned.
            runCatching { File(getCacheDir(), MANIFEST_FILE).writeText(raw) }
            return p
        }
    }

    /** The folder of the cached glyph-set files. */
    @JvmStatic
    fun directory(): File = cacheDir

    /** Downloads the packs of [current] that are missing from the cache (see [runSync]). */
    @JvmStatic
    suspend fun downloadGlyphSets(current: GlyphManifest?) = runSync(current)

    /**
     * Докачивает недостающие паки из [current] и чистит папку кэша.
     */
    suspend fun runSync(current: GlyphManifest?) {
        for (pack: ManifestSet in getValidPacks(current)) {
            val cur = getCacheFile(pack)
            val id = pack.id
            // Here the presence of the file is enough; the hash is checked when the file is read
            // in loadCachedGlyphSets.
            if (cur != null && cur.exists())
                continue

            val currentMillis = SystemClock.elapsedRealtime()
            val last = lastFetchTimes[pack.sha256]
            // elapsedRealtime is monotonic, so the pause holds even if the wall clock changes: a
            // failure at 100000 ms skips this sha until 160000 ms.
            if (last != null && currentMillis - last < FETCH_BACKOFF_MS)
                continue

            val size = pack.size
            // The size comes from the manifest, so a pack declared too large is never requested.
            if (size != null && size > MAX_GLYPH_JSON_BYTES)
                continue

            val body: ByteArray? = try {
                val client = ApiClient.http().client as OkHttpClient
                val request = Request.Builder()
                    .url("$DEFAULT_BASE/v1/glyphs/$id.json")
                    .header("Cache-Control", "no-cache")
                    .get()
                    .build()
                client.newCall(request).execute().use { resp ->
                    val raw = resp.body
                    val length = raw?.contentLength() ?: -1L
                    // contentLength() is -1 when the server sends no length, which passes this
                    // check, so the size is checked again after the bytes are read.
                    if (resp.code in 200..299 && length <= MAX_GLYPH_JSON_BYTES && raw != null) raw.bytes()
                    else null
                }
            } catch (_: Exception) {
                null
            }

            val set =
                if (body != null &&
                    body.size <= MAX_GLYPH_JSON_BYTES &&
                    sha256Hex(body).equals(pack.sha256, ignoreCase = true))
                    runCatching { parseGlyphSet(JSONObject(String(body, Charsets.UTF_8))) }
                        .getOrNull()
                        ?.takeIf { it.id == id }
                else null

            if (body == null || set == null) {
                // Any failure, including a network error, wrong hash or a mismatched id, starts
                // the pause for this sha; a manifest with a new sha for the same id is tried at
                // once.
                lastFetchTimes[pack.sha256] = currentMillis
                continue
            }

            // Сначала пишем во временный файл, затем переименовываем,
            // чтобы на диске не остался обрезанный целевой файл.
            val target: File? = getCacheFile(pack)
            if (target != null) {
                runCatching {
                    val tmp = File(getCacheDir(), target.name + ".tmp")
                    tmp.writeBytes(body)
                    // If the rename fails, the temp file is dropped and the target stays absent,
                    // so the next sync downloads the pack again.
                    if (!tmp.renameTo(target)) tmp.delete()
                }
            }
            // The set is published even if the disk write failed, so it stays usable until the
            // process ends and is downloaded again on the next sync.
            loadedGlyphSets[id] = set
            publishGlyphSets()
        }

        // Очистка папки кэша: остаются манифест, свои наборы и файлы актуальных паков.
        val existing = getCacheDir().list()
        if (existing != null) {
            val allow = hashSetOf(MANIFEST_FILE)
            // Own sets are always kept here; they are removed only by syncOwnGlyphSetIds.
            for (name in existing.filter { it.startsWith(OWN_PREFIX) }) {
                allow.add(name)
            }
            for (p: ManifestSet in getValidPacks(current)) {
                val file = getCacheFile(p)
                if (file != null && file.exists()) {
                    allow.add(file.name)
                    continue
                }
                // When the current version is absent, older cached versions of the pack are kept,
                // because loadCachedGlyphSets falls back to them.
                for (cached: File in listOwnGlyphSetFiles(p.id)) {
                    allow.add(cached.name)
                }
            }
            for (name in existing) {
                if (name !in allow) {
                    runCatching { File(getCacheDir(), name).delete() }
                }
            }
        }
    }

    /** Файлы кэша вида `<id>-<sha256>.json` для пака [id]. */
    fun listOwnGlyphSetFiles(id: String): List<File> = (getCacheDir().list() ?: emptyArray())
        .filter { it.startsWith("$id-") && it.endsWith(".json") && it.length == id.length + 70 }
        .map { File(getCacheDir(), it) }

    fun getActiveId(): String? = manifest?.active

    @JvmName("cacheDirCall")
    fun getCacheDir(): File = cacheDir

    /** Активные паки текущего манифеста с проверенными id и sha256. */
    fun getPacks(): List<ManifestSet> = getValidPacks(manifest)

    fun getOwnGlyphSets(): Map<String, GlyphSetFile> = ownGlyphSetsState.value

    /**
     * id набора для редактора: выбранный пользователем, если он есть среди паков,
     * иначе активный из манифеста, иначе первый доступный.
     */
    fun getSelectedGlyphSetId(): String? {
        val packsList = getPacks()
        val availableIds = packsList.map { it.id }.toSet()
        val candidate = selectedGlyphSetKeyState.value
        // The user's choice is used only while it is still among the valid packs; otherwise the
        // manifest's active pack, then the first pack.
        if (candidate != null && candidate in availableIds) return candidate
        val active = getActiveId()
        if (active != null && active in availableIds) return active
        val first = getPacks().firstOrNull()
        if (first != null) return first.id
        return null
    }

    /**
     * Only lowercase letters, digits, "_" and "-" are allowed, so the id cannot hold a path
     * separator and the cache file name stays inside glyph-cache.
     */
    fun isValidId(id: String): Boolean = id.length in 1..32 && id.all { it in 'a'..'z' || it in '0'..'9' || it == '_' || it == '-' }

    fun isValidSha(sha: String): Boolean = sha.length == 64 && sha.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }

    /**
     * Сохраняет собственный набор в памяти и в файл `own-<sha>.json`.
     * Возвращает false, если JSON не разбирается.
     */
    fun saveOwnGlyphSet(sha: String, obj: JSONObject): Boolean {
        val g = runCatching { parseGlyphSet(obj) }.getOrNull() ?: return false
        // The state is updated at once; the file is written later on the dispatcher thread. With
        // an invalid sha the set is kept in memory only.
        ownGlyphSetsState.value = getOwnGlyphSets() + (sha to g)
        val text = obj.toString()
        val file = getOwnGlyphSetFile(sha)
        if (file != null) {
            dispatcher.executor.execute {
                runCatching { file.writeText(text) }
            }
        }
        return true
    }

    /** Читает наборы паков из кэша на диске в [loadedGlyphSets]. */
    fun loadCachedGlyphSets(manifest: GlyphManifest?) {
        val loaded = HashMap<String, GlyphSetFile>()
        for (pack in getValidPacks(manifest)) {
            val file = getCacheFile(pack)
            val id = pack.id
            val set = if (file != null) readCachedGlyphSet(file, pack.sha256, id) else null
            if (set != null) {
                loaded[id] = set
                continue
            }
            // Файл с актуальным sha не найден — берём любую валидную закэшированную версию.
            for (cached in listOwnGlyphSetFiles(id)) {
                // Dropping the id and the hyphen leaves only the sha part of the name;
                // readCachedGlyphSet then checks that the file content really hashes to it.
                val cachedSha = cached.name.removeSuffix(".json").drop(id.length + 1)
                val cachedSet = readCachedGlyphSet(cached, cachedSha, id) ?: continue
                loaded[id] = cachedSet
                break
            }
        }
        loadedGlyphSets.clear()
        loadedGlyphSets.putAll(loaded)
    }

    /** Имя набора: из манифеста, иначе из уже загруженного набора. */
    fun getGlyphSetName(id: String?): String? {
        if (id == null) return null
        val pack = getPacks().firstOrNull { it.id == id }
        val name = pack?.name
        if (name != null) return name
        return glyphSets[id]?.name
    }

    /** Выбор набора: `own:<sha>` — собственный, иначе серверный. */
    /** Uses the player's own set [sha] for glyph hacks; the stored server choice stays as it is. */
    fun useOwnGlyphSet(sha: String) { ownGlyphSetId = sha }

    /** Stops using an own set, so the server choice applies again. */
    fun clearOwnGlyphSet() { ownGlyphSetId = null }

    fun selectGlyphSet(id: String) {
        if (id.startsWith(GLYPH_SET_CHOICE_PREFIX_OWN)) {
            // Choosing an own set leaves the stored server choice untouched, so it comes back when
            // an own set is no longer selected.
            ownGlyphSetId = id.removePrefix(GLYPH_SET_CHOICE_PREFIX_OWN)
            return
        }
        ownGlyphSetId = null
        setSelectedGlyphSetKey(id)
    }

    /**
     * The name is lowercased so the same sha in either case maps to one file; the map key keeps
     * the case the caller gave.
     */
    fun getOwnGlyphSetFile(sha: String): File? = if (!isValidSha(sha)) null
        else File(getCacheDir(), "$OWN_PREFIX${sha.lowercase(Locale.ROOT)}.json")

    fun parseManifest(obj: JSONObject): GlyphManifest {
        val packsArray = JsonUtils.optJSONArrayOrNull("packs", obj)
        val packs: List<ManifestSet> = if (packsArray == null) {
            emptyList()
        } else {
            val list = ArrayList<ManifestSet>(packsArray.length())
            for (i in 0 until packsArray.length()) {
                val item = packsArray.optJSONObject(i) ?: continue
                // Записи без id или sha256 и битые записи пропускаются.
                val pack = try {
                    val id = JsonUtils.optStringOrNull("id", item)
                    // sha256 is read only when an id exists; entries lacking either are dropped.
                    val sha = if (id != null) JsonUtils.optStringOrNull("sha256", item) else null
                    if (id != null && sha != null) {
                        ManifestSet(
                            id,
                            JsonUtils.optStringOrNull("name", item),
                            JsonUtils.optStringOrNull("version", item),
                            JsonUtils.optInteger("glyphs", item),
                            JsonUtils.optInteger("phrases", item),
                            sha,
                            JsonUtils.optInteger("size", item),
                            JsonUtils.optStringOrNull("grid", item),
                            JsonUtils.optFiniteDouble("snap_r", item),
                            JsonUtils.optBooleanOrNull("choosable", item)
                        )
                    } else null
                } catch (_: Exception) {
                    null
                }
                if (pack != null) list.add(pack)
            }
            list
        }
        return GlyphManifest(
            JsonUtils.optInteger("format", obj),
            JsonUtils.optStringOrNull("active", obj),
            JsonUtils.optStringOrNull("active_version", obj),
            JsonUtils.optStringOrNull("base", obj),
            packs
        )
    }

    fun parseGlyphSet(obj: JSONObject): GlyphSetFile? {
        val id = JsonUtils.optStringOrNull("id", obj) ?: return null

        val nodesArray = JsonUtils.optJSONArrayOrNull("nodes", obj)
        // A missing "nodes" or "commands" array gives null, while missing glyphs or phrases give
        // an empty list.
        val nodes = if (nodesArray != null) {
            (0 until nodesArray.length()).map { JsonUtils.toNumberList(nodesArray.optJSONArray(it)) }
        } else null

        val glyphsArray = JsonUtils.optJSONArrayOrNull("glyphs", obj)
        val glyphs: List<Glyph> = if (glyphsArray == null) {
            emptyList()
        } else {
            val list = ArrayList<Glyph>(glyphsArray.length())
            for (i in 0 until glyphsArray.length()) {
                val item = glyphsArray.optJSONObject(i) ?: continue
                val glyph = try {
                    val glyphId = JsonUtils.optStringOrNull("id", item)
                    val name = if (glyphId != null) JsonUtils.optStringOrNull("name", item) else null
                    val path = if (name != null) JsonUtils.optJSONArrayOrNull("path", item) else null
                    // A glyph needs an id, a name and a path; it is skipped when any of them is
                    // missing or its fields fail to parse.
                    if (glyphId != null && name != null && path != null) {
                        Glyph(
                            glyphId,
                            name,
                            JsonUtils.toPath(path),
                            JsonUtils.toBypassSet(JsonUtils.optJSONArrayOrNull("bypass", item))
                        )
                    } else null
                } catch (_: Exception) {
                    null
                }
                if (glyph != null) list.add(glyph)
            }
            list
        }

        val phrasesArray = JsonUtils.optJSONArrayOrNull("phrases", obj)
        val phrases: List<Phrase> = if (phrasesArray == null) {
            emptyList()
        } else {
            val list = ArrayList<Phrase>(phrasesArray.length())
            for (i in 0 until phrasesArray.length()) {
                val item = phrasesArray.optJSONObject(i) ?: continue
                val phrase = try {
                    val glyphIds = JsonUtils.optJSONArrayOrNull("glyphs", item)
                    // A phrase without a "glyphs" array is skipped; level, text and words may be
                    // missing.
                    if (glyphIds == null) {
                        null
                    } else {
                        val level = JsonUtils.optInteger("level", item)
                        val glyphList = JsonUtils.jsonToStringList(glyphIds)
                        val text = JsonUtils.optStringOrNull("text", item)
                        val words = JsonUtils.optJSONArrayOrNull("words", item)
                        val wordList = if (words != null) JsonUtils.jsonToStringList(words) else null
                        Phrase(level, text, glyphList, wordList)
                    }
                } catch (_: Exception) {
                    null
                }
                if (phrase != null) list.add(phrase)
            }
            list
        }

        val commandsArray = JsonUtils.optJSONArrayOrNull("commands", obj)
        val commands: List<GlyphCommand>? = if (commandsArray != null) {
            val list = ArrayList<GlyphCommand>(commandsArray.length())
            for (i in 0 until commandsArray.length()) {
                val item = commandsArray.optJSONObject(i) ?: continue
                val command = try {
                    val commandId = JsonUtils.optStringOrNull("id", item)
                    if (commandId == null) {
                        null
                    } else {
                        val name = JsonUtils.optStringOrNull("name", item)
                        val path = JsonUtils.toPath(JsonUtils.optJSONArrayOrNull("path", item))
                        val bypass = JsonUtils.toBypassSet(JsonUtils.optJSONArrayOrNull("bypass", item))
                        GlyphCommand(commandId, name, path, bypass)
                    }
                } catch (_: Exception) {
                    null
                }
                if (command != null) list.add(command)
            }
            list
        } else null

        return GlyphSetFile(
            id,
            JsonUtils.optStringOrNull("name", obj),
            JsonUtils.optStringOrNull("version", obj),
            JsonUtils.optStringOrNull("author", obj),
            JsonUtils.optStringOrNull("descr", obj),
            nodes,
            glyphs,
            phrases,
            commands
        )
    }

    /** The node points of a glyph set (pairs of numbers), as [toOffsets] reads them; null if unusable. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun toPoints(nodes: ArrayList<*>): ArrayList<Offset>? = toOffsets(nodes as ArrayList<List<Number>>)

    /**
     * Точки из пар чисел. От 2 до 32 точек, каждая координата конечна и по модулю не больше 1.5;
     * если хоть одна точка не подходит — null.
     */
    fun toOffsets(points: ArrayList<List<Number>>): ArrayList<Offset>? {
        // At most the first two numbers of each point are used; a single point that is out of
        // range, for example [0.5, 1.6], turns the whole result into null.
        if (points.size !in 2..32) return null
        val result = ArrayList<Offset>()
        for (point in points) {
            val offset =
                if (point.size >= 2 &&
                    point[0].toDouble().isFinite() &&
                    point[1].toDouble().isFinite() &&
                    abs(point[0].toDouble()) <= 1.5 &&
                    abs(point[1].toDouble()) <= 1.5)
                    Offset(point[0].toDouble().toFloat(), point[1].toDouble().toFloat())
                else null
            if (offset != null) result.add(offset)
        }
        return if (result.size == points.size) result else null
    }

    /** Оставляет в памяти только собственные наборы из [ids] (без учёта регистра). */
    fun syncOwnGlyphSetIds(ids: Set<String>) {
        val byId = ids.map { it.lowercase(Locale.ROOT) }.toSet()
        // The disk cleanup runs later on the dispatcher thread, while the in-memory map below is
        // trimmed right away.
        dispatcher.executor.execute {
            runCatching {
                getCacheDir().listFiles()?.forEach { file ->
                    val name = file.name
                    if (name.startsWith(OWN_PREFIX) && name.endsWith(".json") &&
                        name.removePrefix(OWN_PREFIX).removeSuffix(".json") !in byId
                    ) {
                        file.delete()
                    }
                }
            }
        }
        val stale = getOwnGlyphSets().keys.filter { it.lowercase(Locale.ROOT) !in byId }
        if (stale.isNotEmpty()) {
            ownGlyphSetsState.value = getOwnGlyphSets() - stale.toSet()
        }
    }

    /** Публикует манифест и загруженные наборы в состояние на главном потоке. */
    suspend fun publishGlyphSets() {
        val snapshotManifest = syncedManifest
        // The map is copied before switching to the main thread, so later changes to
        // loadedGlyphSets do not reach the published state.
        val snapshot = HashMap(loadedGlyphSets)
        withContext(Dispatchers.Main) {
            manifest = snapshotManifest
            glyphSets = snapshot
        }
    }

    /**
     * Читает уже скачанный JSON-файл набора глифов с диска.
     * Возвращает null, если sha невалиден, файл слишком большой, хэш не совпал
     * или id набора не равен [expectedId].
     */
    fun readCachedGlyphSet(file: File, sha: String, expectedId: String): GlyphSetFile? {
        if (!isValidSha(sha)) return null
        if (!file.exists() || file.length() > MAX_GLYPH_JSON_BYTES)
            return null

        val body = runCatching { file.readBytes() }.getOrNull() ?: return null
        if (!sha256Hex(body).equals(sha, ignoreCase = true)) return null

        val set = runCatching { parseGlyphSet(JSONObject(String(body, Charsets.UTF_8))) }.getOrNull()
        return if (set != null && set.id == expectedId) set else null
    }

    @JvmStatic
    fun refresh() {
        scope.launch {
            // If the manifest cannot be fetched or parsed, nothing is changed and the previous
            // state stays.
            val fetched = runCatching { fetchManifest() }.getOrNull() ?: return@launch
            syncedManifest = fetched
            // Cached sets are read and published before any download, so the UI shows what is on
            // disk while runSync works.
            loadCachedGlyphSets(fetched)
            publishGlyphSets()
            runSync(fetched)
        }
    }

    /** Файл кэша пака: `<id>-<sha256>.json`, если id и sha валидны. */
    fun getCacheFile(pack: ManifestSet): File? = if (isValidId(pack.id) && isValidSha(pack.sha256))
        File(getCacheDir(), "${pack.id}-${pack.sha256}.json") else null

    /** Паки с проверенными полями id и sha256. */
    fun getValidPacks(manifest: GlyphManifest?): List<ManifestSet> = (manifest?.packs ?: emptyList())
        .filter { p -> isValidId(p.id) && isValidSha(p.sha256) }

    /** SHA-256 байт в hex. */
    fun sha256Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /** Масштаб в диапазоне 0.02..1.0, иначе значение по умолчанию 0.159. */
    fun sanitizeScale(value: Double?): Float =
        value?.takeIf { it.isFinite() && it >= 0.02 && it <= 1.0 }?.toFloat() ?: 0.159f
}

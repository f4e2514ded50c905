/*
 * Keeps a local cache of audio files described by a server manifest. fetchManifest downloads the
 * manifest, parseManifest turns its items into entries, refreshPlayingState links ids to files
 * already on disk, pruneCache deletes files left unreferenced for seven days, and saveState writes
 * the state to state.json. syncFiles then fetches missing files one at a time, checks their size
 * and SHA-256, names each file by its hash and tells the listener on the main thread. Readers look
 * files up through snapshot, a copy of playingById that is replaced after each change.
 */
package app.ui2

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object AssetManager2 {
/**
 * Backed by one dedicated thread, so coroutines launched here run one after another; SupervisorJob
 * keeps one failed child from cancelling the rest.
 */
val scope = CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor { Thread(it) }.asCoroutineDispatcher())
@Volatile var listener: AssetListener? = null

private val cacheDir by lazy { File(App.get.filesDir, "assets") }
var manifest: JSONObject? = null
var etag: String? = null
var checkedAt = 0L
val playingById = HashMap<String, String>() // id → sha256
val goneSince  = HashMap<String, Long>()    // sha256 → first time seen unreferenced
/**
 * Hashes that could not be fetched or verified; syncFiles skips them so its loop moves on, and
 * saveState does not persist them.
 */
val failedFiles = HashSet<String>()
private var refreshing = false
private var downloading = false
private var pendingSave = false
@Volatile var entries: Map<String, AudioTrackInfo> = emptyMap()
/**
 * Replaced as a whole by a fresh copy of playingById, so fileFor reads a finished map instead of
 * the one being updated.
 */
@Volatile var snapshot: Any = entries
@Volatile var credits: List<CreditEntry> = emptyList()

/** Download priority: effects first, then voice, then everything else. */
fun categoryOf(e: AudioTrackInfo) = when (e.channel ?: e.kind ?: "") {
    "sfx", "fx" -> 0
    "voice"     -> 1
    else        -> 2
}

/**
 * Prefers the android file, then a platform-less ogg; an item with neither is never downloaded or
 * played.
 */
private fun pickFileEntry(e: AudioTrackInfo) =
    e.files.firstOrNull { it.platform == "android" }
    ?: e.files.firstOrNull { it.platform == null && it.container == "ogg" }

/** Downloads missing files one at a time, lowest category first, until nothing is left to fetch. */
fun syncFiles() {
    // Returns at once while a download is under way.
    if (downloading) return
    while (true) {
        // Lowest category wins and sortedBy keeps map order among ties: if effect A is already
        // playing and voice item B is not, B is chosen. Each pass marks one hash as playing or
        // failed, so the loop ends.
        val e = entries.values
            .sortedBy { categoryOf(it) }
            .firstOrNull { val f = pickFileEntry(it); f != null && playingById[it.id] != f.sha256 && f.sha256 !in failedFiles } ?: return
        val f = pickFileEntry(e) ?: return
        val file = File(cacheDir, f.sha256)
        // Another item may share this hash, in which case the file is already on disk and is only
        // marked.
        if (!file.exists()) {
            // Only http and https URLs are fetched; any other scheme counts as a failure.
            if (!f.url.startsWith("https://") && !f.url.startsWith("http://")) {
                failedFiles += f.sha256; continue
            }
            downloading = true
            // A thrown network or I/O error counts the same as a failed check.
            val ok = try { downloadFile(f, file) } catch (ex: Exception) { false }
            downloading = false
            if (!ok) { failedFiles += f.sha256; continue }
        }
        // Mark every manifest item that uses this file, not just the one it was fetched for.
        for (item in entries.values) {
            if (pickFileEntry(item)?.sha256 == f.sha256) {
                playingById[item.id] = f.sha256
                val id = item.id
                val target = listener ?: continue
                // The id is copied into a local val so the posted lambda keeps the right value.
                Handler(Looper.getMainLooper()).post { target.onAssetReady(id) }
            }
        }
        // Saved after every file, so a later interruption keeps the progress made so far.
        snapshot = HashMap(playingById); saveState()
    }
}

/** Fetches the manifest (conditional on the stored ETag) and applies it when it changed. */
fun fetchManifest(now: Long) {
    // execute() blocks the calling thread until the response arrives.
    ApiClient.instance.session().httpClient.newCall(
        Request.Builder().url("${EndpointRegistry.apiUrl}/v1/assets/manifest?platform=android").get().apply {
            val tag = etag
            // The ETag is sent only when a manifest is held too, because a 304 without one would
            // leave nothing to parse.
            if (tag != null && manifest != null) header("If-None-Match", tag)
        }.build()
    ).execute().use { r ->
        checkedAt = now
        when (r.code) {
            200 -> {
                val body = r.body?.string() ?: return
                // A missing body or invalid JSON returns early and keeps the previous manifest and
                // ETag.
                manifest = Result.runCatching { JSONObject(body) }.getOrNull() ?: return
                etag = r.header("ETag")
                // Order matters: refreshPlayingState reads the new entries, and pruneCache must
                // see the hashes it just marked as playing.
                parseManifest()
                refreshPlayingState()
                pruneCache(now)
                saveState()
            }
            // 304 — only the check time changed.
            304 -> { saveState() }
            else -> {}
        }
    }
}

private fun downloadFile(f: ArtifactFile, to: File): Boolean {
    // Data goes to a .part file first, so the hash-named file appears only after it has been
    // verified.
    val part = File(cacheDir, "${f.sha256}.part")
    part.delete()
    ApiClient.instance.session().httpClient.newCall(
        Request.Builder().url(f.url).get().build()
    ).execute().use { r ->
        if (r.code != 200) return false
        val body = r.body ?: return false
        val md = MessageDigest.getInstance("SHA-256")
        var n = 0L
        body.byteStream().use { ins ->
            FileOutputStream(part).use { out ->
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val k = ins.read(buf); if (k < 0) break
                    md.update(buf, 0, k); out.write(buf, 0, k); n += k
                    // bytes is -1 when unknown, which means no limit; otherwise reading stops once
                    // it passes the expected size.
                    if (f.bytes >= 0 && n > f.bytes) break
                }
            }
        }
        // The hex digest is lowercase, which matches the sha256 lowercased in parseArtifact; a
        // size or hash mismatch deletes the partial file.
        if ((f.bytes >= 0 && n != f.bytes)
            || md.digest().joinToString("") { "%02x".format(it) } != f.sha256) { part.delete(); return false }
        to.delete()
        // Returns whether the rename succeeded.
        return part.renameTo(to)
    }
}

/** Cached file of a playable asset id, or null when it is not on disk. */
fun fileFor(id: String): File? {
    // Reads the snapshot, not playingById.
    val sha = (snapshot as Map<*, *>)[id] as String? ?: return null
    val file = File(cacheDir, sha)
    return if (file.exists()) file else null
}

/** Referenced ∪ playing; unreferenced grace 7d; stale playingById entries dropped. */
private fun pruneCache(now: Long) {
    // Drops ids that are no longer in the manifest.
    playingById.keys.retainAll(entries.keys)
    val referenced = entries.values.mapNotNull { pickFileEntry(it)?.sha256 }.toSet() + playingById.values
    cacheDir.listFiles()?.forEach { f ->
        val k = f.name
        // Only 64-character names, the hex hashes, are handled, so state.json and .part files are
        // left alone.
        if (k.length != 64) return@forEach
        if (k in referenced) goneSince.remove(k)
        else {
            val since = goneSince.getOrPut(k) { now }
            // Grace of 604,800,000 ms: a file first seen unreferenced at time t is deleted at the
            // first prune at or after t plus seven days.
            if (now - since >= 7 * 24 * 3_600_000L) { f.delete(); goneSince.remove(k) }
        }
    }
    snapshot = HashMap(playingById)
}

/** Reconcile playingById with the files already on disk. */
private fun refreshPlayingState() {
    entries.values.forEach { e ->
        val f = pickFileEntry(e) ?: return@forEach
        // Marks the id only when its chosen file is already on disk.
        if (playingById[e.id] != f.sha256 && File(cacheDir, f.sha256).exists()) {
            playingById[e.id] = f.sha256
            val id = e.id
            val target = listener ?: return@forEach
            Handler(Looper.getMainLooper()).post { target.onAssetReady(id) }
        }
    }
    snapshot = HashMap(playingById)
}

fun parseManifest() {
    val mf = manifest
    // Items without an id are dropped; with duplicate ids, associateBy keeps the last one.
    entries = mf?.optArrayOrNull("items").objects().mapNotNull { o ->
        val id = o.optStringOrNull("id") ?: return@mapNotNull null
        AudioTrackInfo(
            id = id,
            kind = o.optStringOrNull("kind"),
            channel = o.optStringOrNull("channel"),
            loop = o.optBooleanOrNull("loop") == true,
            samples = o.optInteger("samples"),
            sampleRate = o.optInteger("sample_rate"),
            preSkip = o.optInteger("pre_skip"),
            channels = o.optInteger("channels"),
            credit = o.optStringOrNull("credit"),
            files = o.optArrayOrNull("files").objects().mapNotNull { parseArtifact(it) }
        )
    }.associateBy { it.id }
    // Only credits referenced by some entry's credit field are kept.
    credits = mf?.optArrayOrNull("credits").objects().mapNotNull { parseCredit(it) }
        .let { cs -> val used = entries.values.mapNotNull { it.credit }.toSet(); cs.filter { it.id in used } }
    snapshot = HashMap(playingById)
}

/** Non-null objects of a JSON array; empty when the array is missing. */
private fun JSONArray?.objects(): List<JSONObject> {
    if (this == null) return emptyList()
    val list = ArrayList<JSONObject>(length())
    // Elements that are not objects are skipped.
    for (i in 0 until length()) optJSONObject(i)?.let { list.add(it) }
    return list
}

/**
 * url and sha256 are required; bytes defaults to -1, meaning the size is unknown.
 */
private fun parseArtifact(o: JSONObject): ArtifactFile? = try {
    val url = o.optStringOrNull("url") ?: return null
    val sha = o.optStringOrNull("sha256") ?: return null
    ArtifactFile(o.optStringOrNull("platform"), o.optStringOrNull("container"),
        url, sha.lowercase(), o.optLongOrNull("bytes") ?: -1L)
} catch (e: Exception) { null }

/**
 * A credit without an id yields null and is dropped.
 */
private fun parseCredit(o: JSONObject): CreditEntry? = try {
    CreditEntry(o.optStringOrNull("id") ?: throw IllegalArgumentException("credit without id"),
        o.optStringOrNull("what"), o.optStringOrNull("text"), o.optStringOrNull("license"))
} catch (e: Exception) { null }

internal fun saveState() {
    // Any failure is swallowed, so saving never throws.
    Result.runCatching {
        val o = JSONObject().put("manifest", manifest ?: JSONObject.NULL)
            .put("etag", etag ?: JSONObject.NULL).put("checked_at", checkedAt)
            .put("playing", JSONObject(playingById as Map<*, *>))
            .put("gone_since", JSONObject(goneSince as Map<*, *>))
        // Written to a temporary file and then renamed, so an interrupted write leaves the
        // previous state.json in place.
        val tmp = File(cacheDir, "state.json.tmp")
        tmp.writeText(o.toString())
        tmp.renameTo(File(cacheDir, "state.json"))
    }
}
// Names the engine and the state loader use.

/** Set once the saved state has been read, so it is read at most once. */
var pending = false

/** True while a manifest fetch runs. */
var isDownloading: Boolean
    get() = refreshing
    set(v) { refreshing = v }

@JvmName("cacheDirFile")
fun getCacheDir(): File = cacheDir

/**
 * Same lookup as fileFor.
 */
fun getAssetFile(id: String): File? = fileFor(id)

/** Reads the saved state once, refreshes the manifest when due and fetches missing files. */
suspend fun scheduleDecode() = PlaybackStateLoader().load()

/**
 * get reads AppContext.context on each access.
 */
private object App {
    val get: Context
        get() = AppContext.context
}

/**
 * Passes the id to the listener and ignores its result.
 */
private fun AssetListener.onAssetReady(id: String) { invoke(id) }

/**
 * These wrappers pass the receiver as JsonUtils' second argument.
 */
private fun JSONObject.optStringOrNull(key: String) = JsonUtils.optStringOrNull(key, this)
private fun JSONObject.optArrayOrNull(key: String) = JsonUtils.optJSONArrayOrNull(key, this)
private fun JSONObject.optBooleanOrNull(key: String) = JsonUtils.optBooleanOrNull(key, this)
private fun JSONObject.optInteger(key: String) = JsonUtils.optInteger(key, this)
private fun JSONObject.optLongOrNull(key: String) = JsonUtils.optLong(key, this)
}

/** Told the id of each asset whose file became ready (SoundCallback kind 3). */
typealias AssetListener = (Any?) -> Any?

/** The asset store under the names the engine and the state loader use. */
typealias SoundRegistry = AssetManager2
/**
 * A second name for the same singleton.
 */
typealias PlaybackStore = AssetManager2

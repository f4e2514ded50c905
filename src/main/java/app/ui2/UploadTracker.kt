package app.ui2

import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The name SubmitQueue uses for [UploadTracker]. */
typealias PhotoUploads = UploadTracker

/**
 * Photo uploads that run apart from a submission: the bytes of uploads in flight (handed to
 * [ru.lanbeto.app.BgUploadWorker] when the app stops), their files, and how each ended ("ok" or
 * "refused"), kept in the preferences so that a later send knows whether to PUT again.
 */
object UploadTracker {
    @JvmField
    val instance: UploadTracker = this

    private const val PREFS_KEY = "photo_uploads"

    /** Upload id → "ok" or "refused". */
    val states: MutableMap<String, String> = ConcurrentHashMap()

    /** Uploads in flight in the foreground: upload id → what to PUT where. */
    val activeUploads: MutableMap<String, PayloadHolder> = ConcurrentHashMap()

    @Volatile
    private var loaded = false

    @JvmStatic
    fun getPrefKey(uploadId: String): String = "bg_upload_$uploadId"

    fun workName(uploadId: String): String = getPrefKey(uploadId)

    fun dir(): File = File(AppContext.getContext().filesDir, "bg_uploads").apply { mkdirs() }

    @JvmStatic
    fun getUploadFile(uploadId: String): File = File(dir(), "$uploadId.bin")

    fun file(uploadId: String): File = getUploadFile(uploadId)

    @Synchronized
    fun load() {
        if (loaded) return
        loaded = true
        runCatching {
            val o = JSONObject(AppContext.prefs().getString(PREFS_KEY, null) ?: return)
            for (k in o.keys()) states[k] = o.getString(k)
        }
    }

    @Synchronized
    private fun persist() {
        AppContext.prefs().edit().putString(PREFS_KEY, JSONObject(states as Map<*, *>).toString()).apply()
    }

    fun status(uploadId: String): String? {
        load()
        return states[uploadId]
    }

    fun setStatus(uploadId: String, state: String) {
        load()
        states[uploadId] = state
        persist()
    }

    /** Forgets an upload once a send has used or dropped it: its state, its bytes, its work. */
    fun forget(uploadId: String) {
        load()
        activeUploads.remove(uploadId)
        if (states.remove(uploadId) != null) persist()
        runCatching { getUploadFile(uploadId).delete() }
    }

    /** The work tag of an upload whose background work is queued or running, else null. */
    @JvmStatic
    fun getValidUploadTag(uploadId: String): String? {
        val infos = runCatching {
            WorkManager.getInstance(AppContext.getContext()).getWorkInfosForUniqueWork(getPrefKey(uploadId)).get()
        }.getOrNull() ?: return null
        return getPrefKey(uploadId).takeIf { infos.any { !it.state.isFinished } }
    }

    /**
     * How the background upload of [uploadId] ended: "ok" or "refused" when its work finished (and
     * that is recorded), null while it runs or when there is none.
     */
    suspend fun resolveUpload(uploadId: String?): String? {
        uploadId ?: return null
        status(uploadId)?.let { return it }
        val infos = withContext(Dispatchers.IO) {
            runCatching {
                WorkManager.getInstance(AppContext.getContext()).getWorkInfosForUniqueWork(getPrefKey(uploadId)).get()
            }.getOrNull()
        } ?: return null
        val state = when {
            infos.any { it.state == WorkInfo.State.SUCCEEDED } -> "ok"
            infos.any { it.state == WorkInfo.State.FAILED } -> "refused"
            else -> return null
        }
        setStatus(uploadId, state)
        return state
    }
}

package app.ui2

import android.graphics.Bitmap
import app.ui2.PhotoOutcome as Result
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Portal photos held on disk until they can be sent. Each entry is a JSON file plus a JPEG in
 * the app's "photo_queue" folder.
 */
object PhotoQueue {

    var loaded = false

    private val _items = mutableStateOf(emptyList<PhotoJob>())
    /** The whole queue, kept in memory once loaded. */
    fun getItems(): List<PhotoJob> = _items.value

    /** Upload progress of the entries being sent, by entry id. */
    val uploadProgress = mutableStateMapOf<String, Double>()
    /** Bumped each time a photo is reported as sent. */
    val version = mutableIntStateOf(0)
    val activeIds = HashSet<String>()
    /** When an entry was last handed to the sender, in elapsed-realtime milliseconds. */
    private val lastKick = HashMap<String, Long>()
    val sendMutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    // ---- Paths + in-memory list -------------------------------------------------------------

    fun getQueueDir(): File = File(AppContext.getContext().filesDir, "photo_queue").also { it.mkdirs() }
    @JvmStatic
    fun getPhotoFile(id: String): File = File(getQueueDir(), "$id.jpg")
    fun findById(id: String): PhotoJob? = getItems().firstOrNull { it.id == id }

    /** One game's queue. */
    fun itemsForGame(gameId: Int?): List<PhotoJob> {
        return if (gameId == null) emptyList() else getItems().filter { it.gameId == gameId }
    }

    // ---- Disk I/O ---------------------------------------------------------------------------

    fun writeAtomically(file: File, bytes: ByteArray) {
        val tmp = File(file.path + ".tmp")
        tmp.writeBytes(bytes)
        // The rename swaps in the complete file, so a reader never sees half-written JSON. If the
        // rename fails, the target is deleted and the rename tried once more.
        if (!tmp.renameTo(file)) {
            file.delete()
            if (!tmp.renameTo(file)) throw IOException("rename")
        }
    }

    @Synchronized
    fun link(q: PhotoJob) {
        // Any older copy with the same id is replaced, and the list stays newest first.
        _items.value = (getItems().filterNot { x -> x.id == q.id } + q).sortedByDescending { it.createdAt }
        try {
            val f = File(getQueueDir(), "${q.id}.json")
            // A failed write is only logged. The in-memory list keeps the change anyway.
            writeAtomically(f, q.toJson().toString().toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            Log.w("Degress", "photo queue: ${e.javaClass.simpleName}")
        }
    }

    @Synchronized
    fun load() {
        // loaded is set before reading, so a failed read is not retried within this process.
        if (loaded) return
        loaded = true
        val parsed = try {
            val files = getQueueDir().listFiles { f -> f.name.endsWith(".json") }
            files?.mapNotNull { f ->
                runCatching { PhotoJob.fromJson(JSONObject(f.readText())) }.getOrNull()
            }
        } catch (ignore: Throwable) {
            null
        }
        val list = parsed ?: emptyList()
        // Entries whose photo file is gone are dropped.
        _items.value = list
            .filter { getPhotoFile(it.id).exists() }
            .map { q ->
                // A send cut off midway may already have reached the server; check before resending.
                if (q.state == "sending") q.copy(state = "waiting", unsure = true) else q
            }
            .sortedByDescending { it.createdAt }
        if (getItems().any { it.state == "waiting" }) schedulePhotoSend()
    }

    fun updateStatus(id: String, state: String, reason: String?) {
        val q = findById(id) ?: return
        // failedAt only changes when the new state is "failed". Otherwise the earlier value is
        // kept.
        link(q.copy(state = state, reason = reason, failedAt = if (state == "failed") System.currentTimeMillis() else q.failedAt))
    }

    // ---- Upload -----------------------------------------------------------------------------

    /** Sends one entry and acts on the outcome. */
    suspend fun send(game: GameViewModel, job: PhotoJob) {
        // "sending" is written to disk, so if the process dies mid-upload, load() turns the entry
        // back into waiting plus unsure.
        updateStatus(job.id, "sending", null)
        val runner = GameTaskRunner(game)
        try {
            val outcome = doPhotoUpload(
                job, runner, { message -> game.log(message) }, { p -> uploadProgress[job.id] = p },
            )
            when (outcome) {
                is Result.NamedPayload -> applyResult(game, job, outcome)
                Result.Retry -> requeue(job.id)
                is Result.TextNode -> {
                    markFailed(job.id, outcome.text)
                    Haptics.playError()
                }
            }
        } catch (e: CancellationException) {
            requeue(job.id)
            throw e
        } finally {
            // Progress is cleared whatever the outcome, including cancellation.
            uploadProgress.remove(job.id)
        }
    }

    /** @return what became of the upload; Retry leaves the entry to be sent again later. */
    suspend fun doPhotoUpload(
        q: PhotoJob, runner: TaskRunner, report: (String) -> Unit, progress: (Double) -> Unit,
    ): Result {
        val readFiled: ByteArray? = withContext(Dispatchers.IO) {
            runCatching { getPhotoFile(q.id).readBytes() }.getOrNull()
        }
        val bytes = readFiled
            ?: return Result.TextNode(LocalizedText.localize(
                "Фото пропало с телефона — сделай его ещё раз.",
                "The photo is no longer on your phone. Take it again.",
            ))
        val current = findById(q.id) ?: q   // the stored entry may be newer than the one handed in
        try {
            if (current.unsure) {
                // Look for a photo of ours on the portal that the entry did not know of before.
                val photos = runner.run { ApiClient.portalPhotos(current.gameId, current.portalId) }
                val already = photos.photos?.firstOrNull {
                    it.mine == true && !it.removed && it.id !in current.mineBefore
                }
                if (already != null) {
                    // A photo that is current counts as applied. Otherwise the server status is
                    // used, or "pending" when the status is null.
                    val state = if (already.isCurrent) "applied" else already.status ?: "pending"
                    return Result.NamedPayload(state, already)
                }
            }
            // A started upload older than 23 hours is begun anew.
            val upload: String? = current.upload?.takeIf {
                // 82_800_000 ms is 23 × 3,600,000, so a stored upload id at least 23 hours old is
                // dropped and the upload starts again without it.
                System.currentTimeMillis() - current.uploadMs < 82_800_000L
            }
            val body = ApiClient.uploadResumable(
                "portal_photo", bytes, { call -> runner.run(call) }, upload, progress, { uploadId ->
                    findById(current.id)?.let {
                        link(it.copy(upload = uploadId, uploadMs = System.currentTimeMillis()))
                    }
                },
            ) { uploadId ->
                runner.run { ApiClient.submitPortalPhoto(current, bytes, uploadId) }
            }
            return Result.NamedPayload(body.result, body.photo)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            report("photo queue: ${e.message ?: e.javaClass.simpleName}")
            // A network failure is retried later; only an error the server names fails the entry.
            val err = if (ApiClient.isNetworkError(e)) null
            else (e as? HttpException)?.let {
                val json = try {
                    JSONObject(it.reason)
                } catch (ignore: Exception) {
                    null
                }
                json?.optString("error", "")?.takeIf(String::isNotEmpty)
                    ?.let { code -> ServerError(14, code, json, false) }
            }
            return err?.let { Result.TextNode(Messages.rejectionMessage({ it }, it.error)) } ?: Result.Retry
        }
    }

    /** Hands the game's waiting photos to the sender; without force, an entry goes at most every 20 s. */
    fun sendDue(game: GameViewModel, force: Boolean) {
        val currentGame = game.currentGame ?: return
        SubmitQueue.rememberPlayer(currentGame.id)
        // elapsedRealtime does not jump when the wall clock is changed. An entry never handed over
        // counts as last kicked at 0.
        val now = SystemClock.elapsedRealtime()
        val due = getItems().filter { job ->
            job.gameId == currentGame.id && job.state == "waiting" &&
                (force || now - (lastKick[job.id] ?: 0L) >= 20_000L)
        }
        if (due.isEmpty()) return
        // Stamps are set before launching, so a repeat call within 20 s skips these entries even
        // while their sends are still running.
        for (job in due) lastKick[job.id] = now
        // Due entries are sent one after another in a single coroutine, not in parallel.
        game.viewModelScope.launch {
            sendMutex.withLock {
                for (job in due) {
                    findById(job.id)?.takeIf { it.state == "waiting" }?.let { send(game, it) }
                }
            }
        }
    }

    fun removeItem(id: String, cancelServer: Boolean) {
        // The entry is read before removal so its upload id is still available for the server
        // cancel below.
        val q = findById(id)
        // This locks the same monitor as the @Synchronized methods, so it cannot interleave with
        // link or load.
        synchronized(this) {
            _items.value = getItems().filterNot { it.id == id }
        }
        runCatching { File(getQueueDir(), "$id.json").delete() }
        runCatching { getPhotoFile(id).delete() }
        uploadProgress.remove(id)
        // The cancel runs on this object's own scope, so it is not tied to the caller's lifetime.
        if (cancelServer) q?.upload?.let { u -> scope.launch { ApiClient.cancelUploadNow(u) } }
    }

    // ---- Result handling --------------------------------------------------------------------

    fun notifyStatus(q: PhotoJob, outcome: Result.NamedPayload) {
        val state = outcome.result
        val name = q.portalName
        val title = when (state) {
            "applied" -> LocalizedText.localize("Фото «$name» теперь у точки", "Your photo of “$name” is now the spot's")
            "pending" -> LocalizedText.localize("Фото «$name» на проверке", "Your photo of “$name” is under review")
            else -> LocalizedText.localize("Фото «$name» добавлено", "Your photo of “$name” was added")
        }
        val text = if (state == "pending") LocalizedText.localize(
            "Фото на проверке. Когда решат, придёт уведомление.",
            "Your photo is under review. You'll get a notification when it's decided.",
        ) else ""
        NoticeStore.add(q.gameId, "photo_sent", title, text)
        // Other entries for the same portal must not take this photo for their own.
        outcome.photo?.let { photo -> for (other in getItems()) {
            if (other.portalId != q.portalId || other.id == q.id) continue
            val kept = photo.id
            if (kept !in other.mineBefore) link(other.copy(mineBefore = other.mineBefore + kept))
        } }
        // cancelServer is false because the upload has already finished.
        removeItem(q.id, false)
        version.intValue += 1
    }

    /** Mark the entry failed and tell the player how to resend it. */
    fun markFailed(id: String, message: String) {
        val q = findById(id) ?: return
        updateStatus(id, "failed", message)
        val name = q.portalName
        NoticeStore.add(
            q.gameId, "photo_failed",
            LocalizedText.localize("Фото «$name» не ушло", "Your photo of “$name” wasn't sent"),
            "$message ${
                LocalizedText.localize("Отправь ещё раз: «Аккаунт» → «Мои заявки».", "Resend it in Account → My submissions.")
            }",
        )
    }

    /**
     * Report the result and, for an applied photo, show the local shot on the spot at once and
     * seed the image cache with it.
     */
    suspend fun applyResult(game: GameViewModel, q: PhotoJob, outcome: Result.NamedPayload) {
        // The photo is decoded before notifyStatus, because notifyStatus calls removeItem, which
        // deletes the JPEG.
        var bmp: Bitmap? = if (outcome.result == "applied") withContext(Dispatchers.IO) {
            BitmapFactory.decodeFile(getPhotoFile(q.id).path)
        } else null
        notifyStatus(q, outcome)
        Haptics.playAmbientRamp()
        if (bmp == null) return
        val url = outcome.photo?.url?.takeIf { it.isNotEmpty() } ?: return
        val key = ImageCache.keyFor(url)
        val longest = maxOf(bmp.width, bmp.height)
        if (longest > 720) {
            // The cached copy is at most 720 px on its longer side.
            val width = (bmp.width * 720f / longest).toInt().coerceAtLeast(1)
            val height = (bmp.height * 720f / longest).toInt().coerceAtLeast(1)
            bmp = Bitmap.createScaledBitmap(bmp, width, height, true)
        }
        val cached: Bitmap = bmp
        // The memory cache gets the bitmap at once. The disk copy is written on a low-priority
        // thread.
        ImageCache.memory[key] = cached
        Thread { ImageCache.saveToDisk(key, cached) }.apply {
            priority = Thread.MIN_PRIORITY
            start()
        }

        game.portals = game.portals.map { if (it.id == q.portalId) it.copy(photoUrl = url) else it }
        val selected = game.selectedPortal
        if (selected != null && selected.id == q.portalId) game.selectedPortal = selected.copy(photoUrl = url)
        game.markersState.value = game.markers.map { m ->
            if (m.portalId == q.portalId) m.copy(photoUrl = url) else m
        }
    }

    /** Put the entry back in line for another send. */
    fun requeue(id: String) {
        val q = findById(id) ?: return
        // unsure is set so that the next send first checks the portal for a photo that may already
        // have arrived.
        link(q.copy(state = "waiting", reason = null, unsure = true))
        if (!AppContext.isForeground) schedulePhotoSend()
    }

    // ---- Worker -----------------------------------------------------------------------------

    @Synchronized
    fun release(id: String) { activeIds.remove(id) }

    // ---- Names other callers use ------------------------------------------------------------

    fun photoFile(id: String): File = getPhotoFile(id)

    fun find(id: String): PhotoJob? = findById(id)

    fun save(q: PhotoJob) = link(q)

    fun update(q: PhotoJob) = link(q)

    /** Held while photos are sent, so that one goes at a time. */
    val lock: Mutex get() = sendMutex

    suspend fun sendPhoto(game: GameViewModel, job: PhotoJob) = send(game, job)

    fun retryPending(game: GameViewModel, force: Boolean) = sendDue(game, force)

    fun process(game: GameViewModel, force: Boolean) = sendDue(game, force)

    /** [doPhotoUpload] under the name its frame (RetryStateMachine) uses. */
    suspend fun uploadPhoto(
        q: PhotoJob, runner: TaskRunner, report: (String) -> Unit, progress: (Double) -> Unit,
    ): Result = doPhotoUpload(q, runner, report, progress)

    /** [applyResult] under the name its frame (StateRetryContinuation) uses. */
    suspend fun runJob(game: GameViewModel, q: PhotoJob, outcome: Result.NamedPayload) = applyResult(game, q, outcome)
}

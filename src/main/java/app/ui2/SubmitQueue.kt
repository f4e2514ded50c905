/*
 * Keeps submission drafts as one JSON file per draft, with an optional JPEG photo beside it, and
 * mirrors them in Compose state that the UI reads. Drafts are queued by load and prefetchPending,
 * which launch send, and send turns the outcome of submit into a sent, requeued or failed draft.
 * submit reads the photo, reuses or finishes an earlier upload, then posts the draft through
 * Api.uploadAndSubmit. It retries once with a confirm flag on similar names and once with a shrunk
 * photo when the size is refused. startEarlyUpload can push the photo ahead of sending;
 * uploadJobs, cancelledIds and pendingIds are shared between coroutines and read or changed under
 * this object's monitor.
 */
package app.ui2

import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object SubmitQueue {

    /**
     * Sorted by createdMs and always replaced as a whole list, so Compose observers see each
     * change; saveDraft, removeDraft and load write it.
     */
    private val drafts = mutableStateOf(emptyList<DraftItem>())

    /**
     * Last limits given to setStatus; effectiveStatus only trusts it for two minutes after
     * statusFetchedAt.
     */
    private val status = mutableStateOf<SubLimits?>(null)

    /**
     * Per-draft upload fraction in hundredths; saveProgress only raises it, and send's finally
     * block and removeDraft clear it.
     */
    private val progress = mutableStateMapOf<String, Float>()

    /** The upload progress (0..1) of draft [id] while its photo goes up; null when none is known. */
    fun progressOf(id: String): Float? = progress[id]
    /**
     * Early photo uploads by draft id: startEarlyUpload adds the job and its completion handler
     * removes it.
     */
    private val uploadJobs = HashMap<String, Job>()

    /** The photo uploads in flight, by draft id (guarded by this object). */
    val pendingUploads: HashMap<String, Job> get() = uploadJobs

    /** The upload that still runs, if any. */
    fun currentUpload(): Job? = synchronized(this) { uploadJobs.values.firstOrNull { it.isActive } }
    /**
     * Drafts whose photo changed while their early upload ran; the completion handler removes the
     * id and, if it was present, drops that upload's result.
     */
    private val cancelledIds = HashSet<String>()

    /**
     * Number of send calls between their increment and the decrement in their finally block.
     */
    private val sendingCount = AtomicInteger(0)

    /**
     * SupervisorJob keeps one failing background call from cancelling the others; the handler logs
     * only the exception class.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        Log.w("Degress", "sub background: ${e.javaClass.simpleName}")
    })

    fun hasSendingDrafts(): Boolean = sendingCount.get() > 0

    /**
     * Created on each call; it holds both the <id>.json draft files and the <id>.jpg photos.
     */
    fun draftsDir(): File = File(AppContext.get().filesDir, "sub_drafts").apply { mkdirs() }

    /**
     * Synchronized so two saves can't both read drafts.value and lose each other's change.
     */
    @Synchronized
    fun saveDraft(d: DraftItem) {
        try {
            val f = File(draftsDir(), "${d.id}.json")
            // The file is written first: if writing throws, the in-memory list is left as it was
            // and the error is only logged.
            writeAtomically(f, d.toJson().toString().toByteArray(Charsets.UTF_8))
            // Drops any entry with the same id and appends the new one, so a new id adds a draft
            // and a known id replaces it.
            drafts.value = (drafts.value.filter { it.id != d.id } + d)
                .sortedBy { it.createdMs }
        } catch (e: Exception) {
            Log.w("Degress", "sub draft save: ${e.javaClass.simpleName}")
        }
    }

    // Writes through a temp file so an interrupted write never leaves a truncated file behind.
    @Throws(IOException::class)
    @JvmStatic
    fun writeAtomically(file: File, bytes: ByteArray) {
        val tmp = File(file.path + ".tmp")
        tmp.writeBytes(bytes)
        // File.renameTo is platform dependent and may refuse to replace an existing file, so the
        // target is deleted and the rename tried once more.
        if (!tmp.renameTo(file)) {
            file.delete()
            tmp.renameTo(file)
        }
    }

    /**
     * Lowercase hex, two characters per byte, so always 64 characters; drafts store it to tell
     * whether an upload was made from the same photo bytes.
     */
    fun sha256Hex(b: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

    /**
     * With discardUpload false, as from markSent, the upload the submission used is left on the
     * server; file deletions that fail are ignored.
     */
    @Synchronized
    fun removeDraft(id: String, discardUpload: Boolean) {
        if (discardUpload) discardUploads(id)
        progress.remove(id)
        runCatching {
            File(draftsDir(), "$id.json").delete()
            photoFile(id).delete()
        }
        drafts.value = drafts.value.filter { it.id != id }
        lastNudgeAt.remove(id)
    }

    /**
     * A finished upload not tied to a running job is discarded, and any pending ticket always is.
     * A running job only gets its id put into cancelledIds, and its completion handler then clears
     * the result.
     */
    fun discardUploads(id: String) {
        val inFlight = synchronized(this) {
            val j = uploadJobs[id]
            val had = j != null
            if (had) cancelledIds.add(id)
            had
        }
        // An unknown draft still keeps its cancelledIds mark, so a running job's result is
        // dropped.
        val d = findDraft(id) ?: return
        val doomed = buildList {
            if (!inFlight && d.upload != null) add(d.upload)
            if (d.pendingUpload != null) add(d.pendingUpload)
        }
        // Nothing to discard, so the draft file is not rewritten.
        if (doomed.isEmpty()) return

        saveDraft(d.copy(
            upload = if (inFlight) d.upload else null,
            uploadMs = if (inFlight) d.uploadMs else 0L,
            uploadSha = if (inFlight) d.uploadSha else null,
            pendingUpload = null,
            pendingSha = null,
        ))
        // For each discarded id, its background work and local state are cleared, and the server
        // copy is deleted on the background scope.
        for (uid in doomed) {
            runCatching {
                WorkManager.getInstance(AppContext.get()).cancelUniqueWork(PhotoUploads.workName(uid))
            }
            PhotoUploads.states.remove(uid)
            runCatching { PhotoUploads.file(uid).delete() }
            scope.launch { Api.del("/v1/upload/$uid") }
        }
    }

    fun findDraft(id: String?): DraftItem? = id?.let { id -> drafts.value.find { it.id == id } }

    fun draftsForGame(ownLocalId: Int?): List<DraftItem> =
        if (ownLocalId == null) emptyList()
        else drafts.value.filter { it.player == ownLocalId }

    fun getDrafts(): List<DraftItem> = drafts.value

    @JvmStatic
    fun getStatus(): SubLimits? = status.value

    /**
     * A null status is ignored, keeping the previous status and its timestamp.
     */
    fun setStatus(k: SubLimits?) {
        k ?: return
        status.value = k
        statusFetchedAt = SystemClock.elapsedRealtime()
    }

    /**
     * The same upload id as stored means no write; the hash is set only when both an id and bytes
     * are given, and a null id clears the time and hash.
     */
    fun setPhoto(id: String, uploadId: String?, filePixels: ByteArray?) {
        val d = findDraft(id) ?: return
        if (d.upload == uploadId) return
        saveDraft(d.copy(
            upload = uploadId,
            uploadMs = if (uploadId != null) System.currentTimeMillis() else 0L,
            uploadSha = if (uploadId != null && filePixels != null) sha256Hex(filePixels) else null,
        ))
    }

    @Synchronized
    fun unmarkPending(id: String) { pendingIds.remove(id) }

    /**
     * Setting unsure takes the draft out of effectiveStatus's local count before it goes back to
     * waiting.
     */
    fun markReady(id: String) {
        val d = findDraft(id)
        if (d != null && !d.unsure) saveDraft(d.copy(unsure = true))
        updateDraft(id, "waiting", null)
    }

    /**
     * Floors to hundredths and stores only strictly larger values for known drafts: 0.4567 becomes
     * 45.67, then 45, then 0.45; a first 0.0 is stored because a missing entry counts as -1.
     */
    fun saveProgress(id: String, fraction: Float) {
        val f = Math.floor((fraction * 100f).toDouble()).toFloat() / 100f
        if (findDraft(id) != null) {
            val cur = progress[id]
            if ((cur ?: -1f) >= f) return
            progress[id] = f
        }
    }

    /**
     * Unknown ids are ignored.
     */
    @Synchronized
    fun updateDraft(id: String, state: String, reason: String?) {
        findDraft(id)?.let { saveDraft(it.copy(state = state, reason = reason)) }
    }

    fun notifySent(d: DraftItem) {
        Analytics.post(
            d.player, "sub_sent",
            Strings.sentTitle(d.name),
            LocalizedText.localize(
                "Теперь её проверят модераторы. Статус — «Аккаунт» → «Мои заявки».",
                "Moderators will review it. Check its status in Account → My submissions."
            )
        )
    }

    /**
     * The draft is removed with its upload kept, then a 2200 ms success banner and an analytics
     * event follow.
     */
    fun markSent(kb: GameViewModel, d: DraftItem) {
        removeDraft(d.id, false)
        TactileFeedback.success()
        kb.showBanner(Strings.sentTitle(d.name), ThemeColors.currentTheme().success, 2200L)
        Analytics.post(
            d.player, "sub_sent",
            Strings.sentTitle(d.name),
            LocalizedText.localize(
                "Теперь её проверят модераторы. Статус — «Аккаунт» → «Мои заявки».",
                "Moderators will review it. Check its status in Account → My submissions."
            )
        )
    }

    /**
     * Used when a send should be tried again: the draft is excluded from the local limit count,
     * set to waiting and a new send is scheduled.
     */
    fun requeueDraft(id: String) {
        val d = findDraft(id)
        if (d != null && !d.unsure) saveDraft(d.copy(unsure = true))
        updateDraft(id, "waiting", null)
        ValueMapper2.scheduleSend()
    }

    /**
     * A "zone" code gets its own text; other codes are turned into text by Strings.reasonText,
     * which can look keys up in the server's error body.
     */
    fun markFailed(id: String, code: String, body: JSONObject) {
        val d = findDraft(id) ?: return
        val why = if (code == "zone") Strings.zoneText()
        else Strings.reasonText({ key -> body.optString(key) }, code)
        saveDraft(d.copy(state = "failed", reason = why))
    }

    /**
     * elapsedRealtime of the last send that prefetchPending launched per draft, used to allow one
     * attempt every 20 seconds unless forced.
     */
    private val lastNudgeAt = HashMap<String, Long>()

    /** [sending]: the id of a draft whose own send is checked; it isn't counted against itself. */
    @JvmStatic
    @JvmOverloads
    fun limitMessage(sending: String? = null): String? {
        val k = effectiveStatus(sending) ?: return null
        val r = k.refuseKind
        if (r == "level") {
            val level = k.minLevel
            if (level != null) {
                val lvl = level.toInt()
                // If reasonText has no text for the level, the generic text below is used.
                Strings.reasonText({ lvl.toString() }, r)?.let { return it }
            }
            return LocalizedText.localize(
                "Предлагать точки можно с более высокого уровня.",
                "Suggesting spots unlocks at a higher level."
            )
        }
        if (r != "subs_closed" && r != "account_suspended") {
            val used = k.nearbyCount ?: 0
            val limit = k.nearbyCap ?: 0
            if (r != "daily_limit" && (limit <= 0 || used < limit)) {
                val left = k.nearbyRemaining
                // A remaining count of exactly 0 falls through to the wait text, even when the
                // count is under the cap.
                if (left == null || left != 0) {
                    if (!k.canSubmitHere) {
                        return LocalizedText.localize(
                            "Сейчас новую точку предложить нельзя.",
                            "You can't suggest a new spot right now."
                        )
                    }
                    return null
                }
            }
            return Strings.waitText(k.retryAfterSec)
        }
        return Strings.reasonText({ null }, r)
    }

    /**
     * Ids with a send coroutine launched by prefetchPending; a draft is added once and removed
     * when its coroutine ends.
     */
    private val pendingIds = HashSet<String>()

    /** Keeps the player whose drafts and photos the background workers send. */
    fun rememberPlayer(id: Int) {
        val prefs = AppContext.prefs()
        if (prefs.getInt("sub_drafts_me", 0) != id) prefs.edit().putInt("sub_drafts_me", id).apply()
    }

    /**
     * focusId limits the pass to one draft; only this player's waiting drafts are sent, skipping
     * the one open in the editor. Sends run in the view model's scope, so they end with it.
     */
    fun prefetchPending(focusId: String?, game: GameViewModel, force: Boolean) {
        val me = game.currentPlayer() ?: return
        rememberPlayer(me.id)
        val now = SystemClock.elapsedRealtime()
        for (d in drafts.value) {
            if (focusId != null && d.id != focusId) continue
            if (d.player != me.id || d.state != "waiting") continue
            val playingNow = game.editor.draftId()
            if (d.id == playingNow) continue
            if (d.id in pendingIds) continue
            if (!force && now - (lastNudgeAt[d.id] ?: 0L) < 20_000) continue
            lastNudgeAt[d.id] = now
            // The check at the top is outside the lock, so add() is checked again here and a
            // second caller that loses gets false.
            val fresh = synchronized(this) { pendingIds.add(d.id) }
            if (fresh) {
                game.viewModelScope.launch {
                    try {
                        send(game, d)
                    } finally {
                        unmarkPending(d.id)
                    }
                }
            }
        }
    }

    /**
     * Runs once per process. Unreadable files are skipped, and a failed listing gives an empty
     * list.
     */
    @Synchronized
    fun load() {
        if (loaded) return
        loaded = true

        PhotoUploads.load()
        val list = runCatching {
            draftsDir().listFiles { f -> f.name.endsWith(".json") }?.mapNotNull { f ->
                runCatching { ValueMapper2.draftFromJson(JSONObject(f.readText())) }.getOrNull()
            }
        }.getOrNull() ?: emptyList()
        // A draft saved as "sending" has no send running after a reload, so it goes back to
        // waiting and is sent again.
        drafts.value = list
            .map { if (it.state == "sending") it.copy(state = "waiting") else it }
            .sortedBy { it.createdMs }
        if (drafts.value.any { it.state == "waiting" }) {
            ValueMapper2.scheduleSend()
        }
    }

    private var loaded = false

    /**
     * elapsedRealtime of the last accepted setStatus.
     */
    private var statusFetchedAt = 0L

    /**
     * With statusOverride, its retryAfterSec counts down from this elapsedRealtime.
     */
    var overrideAt = 0L

    /**
     * When set, its limit fields replace those of the fetched status in effectiveStatus.
     */
    var statusOverride: SubLimits? = null

    /**
     * Counts retryAfterSec down by the elapsed time, clamped at 0: fetched 30 s ago with 90 gives
     * 60. Without an override it returns null once the status is 120 s old. Locally queued drafts
     * are then added: two waiting, nearbyCount 1, nearbyRemaining 2 gives count 3, remaining 0.
     */
    fun effectiveStatus(sending: String? = null): SubLimits? {
        val now = SystemClock.elapsedRealtime()
        val base = getStatus()
        val o = statusOverride
        val eff: SubLimits = when {
            o != null -> {
                val left = o.retryAfterSec?.let { s -> maxOf(0.0, s.toDouble() - (now - overrideAt) / 1000.0) }
                // Without a fetched status, the override alone is used.
                base?.copy(
                    nearbyCap = o.nearbyCap, nearbyCount = o.nearbyCount,
                    canSubmitHere = o.canSubmitHere, refuseKind = o.refuseKind,
                    nearbyRemaining = o.nearbyRemaining, retryAfterSec = left,
                ) ?: o.copy(retryAfterSec = left)
            }
            base != null && now - statusFetchedAt < 120_000 ->
                base.copy(retryAfterSec = base.retryAfterSec?.let { s ->
                    maxOf(0.0, s.toDouble() - (now - statusFetchedAt) / 1000.0)
                })
            else -> return null
        }

        // Drafts still queued locally count against the server's limits.
        val me = AppContext.prefs().getInt("sub_drafts_me", 0)
        // Drafts marked unsure and the draft being sent are not counted, so a draft never blocks
        // its own send.
        val mine = getDrafts().count { it.player == me && (it.state == "waiting" || it.state == "sending") && !it.unsure && it.id != sending }
        if (mine == 0) return eff
        return eff.copy(
            nearbyCount = (eff.nearbyCount ?: 0) + mine,
            nearbyRemaining = eff.nearbyRemaining?.let { maxOf(0, it - mine) },
        )
    }

    /**
     * Kept beside the draft's JSON; removeDraft deletes both.
     */
    @JvmStatic
    fun photoFile(id: String): File = File(draftsDir(), "$id.jpg")

    /**
     * Removing the entry logs each server timing only once; with none it returns an empty string.
     */
    fun serverTiming(path: String): String =
        Api.serverTimings.remove(path)?.let { " · ST $it" } ?: ""

    /**
     * Only acts on drafts in the "failed" state; the banner needs a view model, but the analytics
     * event is always posted, with a default reason if none was stored.
     */
    fun reportFailure(kb: GameViewModel?, id: String) {
        val d = findDraft(id)
        if (d == null || d.state != "failed") {
            return
        }
        val reason = d.reason
            ?: LocalizedText.localize("Не получилось отправить. Попробуй ещё раз.", "Couldn't send. Try again.")
        kb?.showBanner(Strings.failedTitle(d.name), ThemeColors.currentTheme().danger, 2200L)
        Analytics.post(
            d.player, "sub_failed", Strings.failedTitle(d.name),
            reason + " " + LocalizedText.localize(
                "Исправь её: «Аккаунт» → «Мои заявки».",
                "To fix it, go to Account → My submissions."
            )
        )
    }

    // Waits for a running photo upload of this draft; false if none was running.
    suspend fun awaitUpload(id: String): Boolean {
        // The map is read under the lock but joined outside it, so the lock is not held while
        // suspended.
        val job = synchronized(this) { uploadJobs[id] } ?: return false
        job.join()
        return true
    }

    /**
     * Uploads the bytes to the draft's pending ticket only when pendingSha matches their hash.
     * Status "ok" reuses the ticket, no status uploads, and any other status leaves the result
     * null. An HttpException marks it refused; other exceptions propagate before the draft is
     * touched.
     */
    suspend fun uploadPhoto(
        d: DraftItem,
        file: ByteArray,
        sha: String,
        onProgress: (Float) -> Unit,
    ): String? {
        val id = d.pendingUpload ?: return null
        var uploaded: String? = null
        if (d.pendingSha == sha) {
            val prior = PhotoUploads.status(id)
            if (prior == "ok") {
                uploaded = id
            } else if (prior == null) {
                try {
                    withContext(Dispatchers.IO) {
                        Api.upload("/v1/upload/$id", "image/jpeg", onProgress, file)
                    }
                    PhotoUploads.setStatus(id, "ok")
                    uploaded = id
                } catch (e: HttpException) {
                    PhotoUploads.setStatus(id, "refused")
                }
            }
        }
        // Once there is a result, the ticket's status is forgotten and the pending fields cleared,
        // so a refused or mismatched ticket is not tried again.
        PhotoUploads.forget(id)
        // Writes onto the latest stored copy, since the draft may have changed while the upload
        // ran.
        findDraft(d.id)?.let { latest ->
            saveDraft(
                if (uploaded != null) latest.copy(
                    upload = uploaded, uploadMs = System.currentTimeMillis(),
                    uploadSha = sha, pendingUpload = null, pendingSha = null,
                )
                else latest.copy(
                    pendingUpload = null, pendingSha = null,
                )
            )
        }
        return uploaded
    }

    /**
     * The send is refused before any network call when limits block it; a SubmitSent without a sub
     * id is requeued.
     */
    suspend fun send(game: GameViewModel, d: DraftItem) {
        val blocked = limitMessage(d.id)
        if (blocked != null) {
            updateDraft(d.id, "failed", blocked)
            return
        }
        updateDraft(d.id, "sending", null)
        sendingCount.incrementAndGet()
        try {
            val onProgress: (Float) -> Unit = { fraction -> saveProgress(d.id, fraction) }
            val outcome = submit(
                d,
                { body -> game.fillSubmission(body, onProgress) },
                { photo -> game.beforePhotoUpload(photo) },
                { line -> game.debugLog(line) },
                onProgress,
            )
            when (outcome) {
                is SubmitSent -> if (outcome.subId != null) markSent(game, d) else requeueDraft(d.id)
                is SubmitRetry -> requeueDraft(d.id)
                is SubmitRejected -> {
                    markFailed(d.id, outcome.code, outcome.body)
                    reportFailure(game, d.id)
                }
            }
        } finally {
            sendingCount.decrementAndGet()
            progress.remove(d.id)
        }
    }

    /**
     * Returns SubmitSent, SubmitRetry or SubmitRejected; a missing photo file is rejected at once
     * as "photo_required".
     */
    suspend fun submit(
        d: DraftItem,
        fillBody: suspend (JSONObject) -> Unit,
        beforeUpload: suspend (ByteArray) -> Unit,
        log: (String) -> Unit,
        onProgress: (Float) -> Unit,
    ): SubmitOutcome {
        val startedAt = SystemClock.elapsedRealtime()
        var photo = withContext(Dispatchers.IO) {
            photoFile(d.clientId()).takeIf { it.exists() }?.readBytes()
        } ?: return SubmitRejected("photo_required", JSONObject())
        val photoMs = SystemClock.elapsedRealtime() - startedAt
        val waitStart = SystemClock.elapsedRealtime()
        // An early upload still running is awaited so that its result is in the stored draft read
        // below; the wait counts toward the logged upload time.
        val waited = awaitUpload(d.clientId())
        val waitMs = SystemClock.elapsedRealtime() - waitStart

        val sha = sha256Hex(photo)
        // Re-read after the wait; if the draft was removed meanwhile, the passed copy is used.
        val latest = findDraft(d.clientId()) ?: d
        // A finished upload is reused only while fresh and only for the same photo.
        var uploadId: String? = latest.upload
        // 82,800,000 ms is 23 hours. A younger upload is kept unless its stored hash differs from
        // this photo; one with no hash is kept.
        if (uploadId != null && System.currentTimeMillis() - latest.uploadMs < 82_800_000L) {
            val uploadedSha = latest.uploadSha
            if (uploadedSha != null && uploadedSha != sha) uploadId = null
        } else {
            uploadId = null
        }
        // No usable upload but a pending ticket: finish it now; a failure here, other than
        // cancellation, makes the whole send a retry.
        if (uploadId == null && latest.pendingUpload != null) {
            try {
                uploadId = uploadPhoto(latest, photo, sha, onProgress)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log("submit: " + (e.message ?: e.javaClass.simpleName))
                return SubmitRetry
            }
        }
        // Records whether an upload id existed before the loop, to mark the logged timing as
        // early.
        val earlyUpload = uploadId != null
        var confirm = d.confirmed
        var shrunk = false

        // Each pass builds a new body. A similar-names reply can repeat the loop once and a size
        // reply once, so at most three requests are made.
        while (true) {
            val body = JSONObject()
                .put("name", d.name.trim())
                .put("lat", d.lat).put("lon", d.lon)
                .put("client_id", d.clientId())
            val descr = d.descr.trim().takeIf { it.isNotEmpty() }
            if (descr != null) body.put("descr", descr)
            if (confirm) body.put("confirm", true)
            // Seconds, rounded: with no capture time, createdMs 12,345,678 gives 12345.678, which
            // rounds to 12346.
            body.put("captured_at", (d.capture?.takenAtSec ?: (d.createdMs / 1000.0)).roundToLong())

            // The try yields the HttpException for the checks below; every other failure returns
            // early.
            val httpError = try {
                val submitStart = SystemClock.elapsedRealtime()
                var uploadDoneAt = submitStart
                val hadUpload = uploadId != null
                val bytes = photo
                // The id callback stores a new upload id in the loop and in the draft; the body
                // callback stamps the end of the upload for the log and lets fillBody add fields
                // before the body is returned.
                val response = Api.uploadAndSubmit(
                    "sub", bytes, beforeUpload, uploadId, onProgress,
                    { id: String ->
                        uploadId = id
                        setPhoto(d.clientId(), id, bytes)
                    },
                    JSONObject().put("client_id", d.clientId()),
                    { _: String? ->
                        uploadDoneAt = SystemClock.elapsedRealtime()
                        fillBody(body)
                        body
                    },
                )
                val doneAt = SystemClock.elapsedRealtime()
                // Zero when an upload id existed before this pass, plus any wait: no prior upload,
                // body callback at 1500 ms, wait 300 ms gives 1800 ms.
                val uploadMs = (if (hadUpload) 0L else uploadDoneAt - submitStart) + (if (waited) waitMs else 0L)
                val sizeKb = photo.size / 1024
                val early = if (earlyUpload && hadUpload) ", early" else ""
                val uploadTiming = serverTiming("/v1/upload")
                val submitTiming = serverTiming("/v1/portal/submit")
                log(
                    "submit \u23f1 photo $photoMs ms \u00b7 upload $uploadMs ms ($sizeKb KB$early)" +
                        " \u00b7 submit ${doneAt - uploadDoneAt} ms \u00b7 total ${doneAt - startedAt} ms" +
                        uploadTiming + submitTiming
                )
                // The id is taken from sub.id, else from sub_id; if both are missing,
                // SubmitSent(null) makes send requeue the draft.
                val sub = response.optJSONObject("sub")
                val subId = sub?.let { JsonUtils.optInteger("id", it) }
                    ?: JsonUtils.optInteger("sub_id", response)
                return SubmitSent(subId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: HttpException) {
                e
            } catch (e: IOException) {
                log("submit: " + (e.message ?: e.javaClass.simpleName))
                return SubmitRetry
            } catch (e: Exception) {
                log("submit: " + (e.message ?: e.javaClass.simpleName))
                return SubmitRetry
            }

            val raw = httpError.body
            log("submit: HTTP ${httpError.code} ${raw.take(120)}")
            // A body that isn't JSON becomes an empty object, so the code falls back to the HTTP
            // status: 413 gives "photo_too_big", and 500 gives "http_500".
            val json = runCatching { JSONObject(raw) }.getOrDefault(JSONObject())
            val code = JsonUtils.optStringOrNull("error", json)
                ?: if (httpError.code == 413) "photo_too_big" else "http_${httpError.code}"
            // confirmed is saved on the stored draft, so later sends also include confirm, and the
            // request is repeated.
            if (code == "similar_names" && !confirm) {
                val current = findDraft(d.clientId())
                if (current != null && !current.confirmed) saveDraft(current.copy(confirmed = true))
                confirm = true
                continue
            }
            // Only the two size codes get a retry, and only before a shrink has been done.
            if (code != "photo_too_big" && code != "too_large" || shrunk) {
                return SubmitRejected(code, json)
            }
            // The server refused the size: retry once with a smaller photo.
            val smaller = withContext(Dispatchers.Default) { PhotoCodec.shrink(photo) }
                ?: return SubmitRejected(code, json)
            photo = smaller
            // The upload of the old bytes is deleted on the server and cleared in the draft, and
            // the smaller bytes replace the photo file so later sends use them.
            val stale = uploadId
            if (stale != null) {
                scope.launch { Api.del("/v1/upload/$stale") }
            }
            uploadId = null
            setPhoto(d.clientId(), null, null)
            withContext(Dispatchers.IO) { writeAtomically(photoFile(d.id), smaller) }
            shrunk = true
        }
    }

    /** Sends [d] for [game] ([send]); the frame LoadRequestContinuation calls it statically. */
    @JvmStatic
    suspend fun submitDraft(game: GameViewModel, d: SubDraft) = send(game, d)

    /** Stores [photo] with the draft ([attachPhoto]) before it is sent. */
    suspend fun prepareDraft(d: SubDraft, photo: ByteArray): SubDraft = attachPhoto(d, photo)

    /**
     * Compares the new bytes with the stored photo. If they match, upload fields are taken from
     * the stored draft so the caller's copy can't wipe them; otherwise uploads are discarded and
     * the fields cleared. hasPhoto can only turn true here.
     */
    suspend fun attachPhoto(d: DraftItem, photo: ByteArray): DraftItem {
        val unchanged = withContext(Dispatchers.IO) {
            photoFile(d.id).let { it.exists() && it.readBytes().contentEquals(photo) }
        }
        if (!unchanged) discardUploads(d.id)
        val stored = if (unchanged) true else withContext(Dispatchers.IO) {
            // A failed write gives stored false instead of throwing.
            runCatching { writeAtomically(photoFile(d.id), photo) }.isSuccess
        }
        val latest = findDraft(d.id)
        val updated = if (unchanged && latest != null) d.copy(
            hasPhoto = d.hasPhoto || stored,
            upload = latest.upload, uploadMs = latest.uploadMs, uploadSha = latest.uploadSha,
            pendingUpload = latest.pendingUpload, pendingSha = latest.pendingSha,
        ) else d.copy(
            hasPhoto = d.hasPhoto || stored,
            upload = null, uploadMs = 0L, uploadSha = null,
            pendingUpload = null, pendingSha = null,
        )
        saveDraft(updated)
        return updated
    }

    /**
     * Starts the upload of a draft's photo before the draft is sent: a ticket becomes the draft's
     * pending upload and the bytes go up in the background, so that the send only has to submit.
     * A draft that already has an upload, or one running, is left alone.
     */
    suspend fun startEarlyUpload(d: DraftItem, photo: ByteArray) {
        val current = findDraft(d.id) ?: return
        if (current.upload != null || current.pendingUpload != null) return
        // Checked under the lock because the completion handler removes entries from another
        // thread.
        if (synchronized(this) { uploadJobs.containsKey(d.id) }) return
        val sha = sha256Hex(photo)
        // If the ticket request fails, the draft stays unchanged and a later send uploads the
        // photo itself.
        val id = try {
            Api.uploadTicket("sub", photo, JSONObject().put("client_id", d.clientId()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("Degress", "sub early upload: ${e.javaClass.simpleName}")
            return
        }
        // If the draft was removed while the ticket was requested, no upload starts.
        findDraft(d.id)?.let { saveDraft(it.copy(pendingUpload = id, pendingSha = sha)) } ?: return
        // While it runs, the upload can be handed over to background work when the app stops.
        PhotoUploads.activeUploads[id] = PayloadHolder("/v1/upload/$id", "image/jpeg", d.id, photo)
        // Runs on this object's scope, so it outlives the caller; it re-reads the draft to get the
        // ticket just saved.
        val job = scope.launch {
            val latest = findDraft(d.id) ?: return@launch
            try {
                uploadPhoto(latest, photo, sha) { fraction -> saveProgress(d.id, fraction) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The pending upload stays; the send tries it again.
                Log.w("Degress", "sub early upload: ${e.javaClass.simpleName}")
            }
        }
        // The handler is attached after the map entry; if the job has already finished, it runs at
        // once and still removes the entry.
        synchronized(this) { uploadJobs[d.id] = job }
        job.invokeOnCompletion {
            // remove returns true only when discardUploads marked this draft while the job ran.
            val dropped = synchronized(this) {
                uploadJobs.remove(d.id)
                cancelledIds.remove(d.id)
            }
            PhotoUploads.activeUploads.remove(id)
            // The photo was replaced while it went up: the finished upload is not used.
            if (dropped) {
                // Cleared only if the draft still holds this upload, so a later upload is left
                // alone; the ticket is also cancelled on the server.
                findDraft(d.id)?.takeIf { it.upload == id }?.let {
                    saveDraft(it.copy(upload = null, uploadMs = 0L, uploadSha = null))
                }
                scope.launch { Api.cancelUploadNow(id) }
            }
        }
    }

}

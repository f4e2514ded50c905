/*
 * Holds the glyph-set screen's Compose state and runs the server actions that change it.
 * Selecting, refreshing, sending for review and uploading all go through sendRequest. It raises
 * the processing flag, posts through the view model's retrying helper, and copies the returned
 * list, current set, switch permission and active set into state. It then pushes the glyphs or the
 * derived selection to GlyphSync and sets the status message. checkApproval uses a separate
 * endpoint and lets only one check run at a time through requestInProgress. getSetCode and
 * isSelected read the same state to label and highlight rows, and an active set always outranks
 * the chosen own set.
 */
package app.ui2

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * [glyphApi] provides the retrying request helper and the log; every network call in this class
 * goes through it.
 */
class GlyphSetStore(
    val glyphApi: GameViewModel,
) {
    // UI state, updated by the suspend actions below
    private val sets = mutableStateOf<List<UserPack>>(emptyList())
    private val currentSet = mutableStateOf<String?>(null)
    private val canSelect = mutableStateOf(true)
    /**
     * Set to true after each successful sendRequest and when own sets are reported unavailable;
     * this class never sets it back to false.
     */
    val dirty = mutableStateOf(false)
    private val processing = mutableStateOf(false)
    private val message = mutableStateOf<String?>(null)
    private val messageIsError = mutableStateOf(false)
    /**
     * True only after sendRequest catches a non-HTTP failure; sendRequest and uploadFile both
     * clear it at their start.
     */
    var failed = false
    /**
     * Cleared by any later successful sendRequest.
     */
    val ownSetsUnavailable = mutableStateOf(false)
    val activeSetCode = mutableStateOf<String?>(null)
    /**
     * Holds the requested name or hash while a select request runs; the finally blocks reset it
     * even on failure or cancellation.
     */
    val pendingHash = mutableStateOf<String?>(null)
    /**
     * Cleared when a select starts and by every non-select sendRequest, and set to the requested
     * value once sendRequest returns, whether or not it succeeded.
     */
    val lastSelected = mutableStateOf<String?>(null)
    /**
     * Id of the set whose approval check is running; while non-null, checkApproval returns at
     * once.
     */
    val requestInProgress = mutableStateOf<String?>(null)
    var loading = false

    /** Sets the server reported as not approved. */
    val unapprovedSets = mutableStateOf<Set<String>>(emptySet())

    /** Sets whose approval check failed; cleared once a check reports them approved. */
    val failedChecks = mutableStateOf<Set<String>>(emptySet())

    fun getSets(): List<UserPack> = sets.value

    /** The player's glyph sets, as the list screen iterates them. */
    fun sets(): List<UserPack> = sets.value
    fun getCurrentSet(): String? = currentSet.value
    fun getCanSelect(): Boolean = canSelect.value
    fun getProcessing(): Boolean = processing.value

    fun getMessage(): String? = message.value
    fun getMessageIsError(): Boolean = messageIsError.value

    /** Uppercase name of the set in use: the active set, else the selected own set, else the base set. */
    fun getSetCode(): String? {
        val code = activeSetCode.value
        // An active set wins even when its name lookup yields null; then the result is null
        // instead of falling through.
        if (code != null) return GlyphManager.getGlyphSetName(code)?.uppercase()
        val current = getCurrentSet()
        // The chosen own set counts only while switching is allowed; an id missing from the list
        // gives null.
        if (current != null && canSelect.value) {
            val match = sets.value.firstOrNull { it.id == current }
            return match?.name?.uppercase()
        }
        // Fallback: no active set, and either no own set chosen or switching blocked.
        return GlyphManager.getGlyphSetName(GlyphManager.getActiveId())?.uppercase()
    }

    /** A row is "on" when it is the active set, or the base set while no own set is in use. */
    fun isSelected(sha256: String): Boolean {
        val code = activeSetCode.value
        // With an active set, only the row whose hash equals it is on, the base set included.
        if (code != null) return code == sha256

        // Without one, the base row is on when nothing is chosen or switching is blocked;
        // currentSet "x" with canSelect true leaves every row off.
        if (activeSetCode.value == null && (getCurrentSet() == null || !canSelect.value)) {
            if (sha256 == GlyphManager.getActiveId()) return true
        }
        return false
    }

    /** Selects a set by its name. */
    suspend fun selectSet(set: String) {
        setPendingHash(set)
        lastSelected.value = null
        try {
            val response = sendRequest("select", JSONObject().put("set", set))
            lastSelected.value = set
            if (response != null) {
                // The announcement is made only when the request succeeded, after state has been
                // updated, so the name shown is the new one.
                announceNextSet()
            }
        } finally {
            setPendingHash(null)
        }
    }

    /** Asks the server whether a set is approved and records the result. */
    suspend fun checkApproval(setId: String) {
        // A check requested for another id while one is running is dropped, not queued.
        if (requestInProgress.value != null) return
        requestInProgress.value = setId
        try {
            val response = glyphApi.sendRequestWithRetry({ api, bearer ->
                api.glyphPack(setId, bearer)
            }, false)
            val info = response.info
            // An approved result only removes the id from failedChecks; it is not taken out of
            // unapprovedSets.
            if (info != null && GlyphManager.isApproved(setId, info)) {
                failedChecks.value = failedChecks.value - setId
            } else {
                // A response without info counts as not approved.
                unapprovedSets.value = unapprovedSets.value + setId
            }
        } catch (ce: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the general catch below.
            throw ce
        } catch (e: Exception) {
            glyphApi.log("glyphs/mine/get: " + GameViewModel.describeError(e))
            // Network or parse errors mark the check as failed, not the set as unapproved.
            failedChecks.value = failedChecks.value + setId
        } finally {
            requestInProgress.value = null
        }
    }

    /** Selects a set by its SHA-256 hash. */
    suspend fun selectSetByHash(sha256: String?) {
        setPendingHash(sha256)
        lastSelected.value = null
        try {
            // org.json drops a key put with a plain null, so JSONObject.NULL keeps "sha256"
            // present with a null value.
            val response = sendRequest("select", JSONObject().put("sha256", sha256 ?: JSONObject.NULL))
            lastSelected.value = sha256
            if (response != null) {
                announceNextSet()
            }
        } finally {
            setPendingHash(null)
        }
    }

    /** Reloads the set list from the server. */
    suspend fun refresh() {
        // The empty action is not "select", so a refresh also clears lastSelected.
        sendRequest("", JSONObject())
    }

    /** Sends a set to review. */
    suspend fun requestReview(sha256: String) {
        // The confirmation is shown only on success; on failure sendRequest has already set the
        // error message.
        sendRequest("review", JSONObject().put("sha256", sha256)) ?: return
        setMessage(LocalizedText.localize("\u041d\u0430\u0431\u043e\u0440 \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d \u043d\u0430 \u043e\u0434\u043e\u0431\u0440\u0435\u043d\u0438\u0435.", "Set sent for review."), false)
    }

    /**
     * Posts one set action and applies the returned state: the set list, the current set, whether
     * switching is allowed and the active set. Returns null when the request failed.
     */
    suspend fun sendRequest(action: String, payload: JSONObject): UserPacksResponse? {
        setProcessing(true)
        failed = false
        // Select callers manage lastSelected themselves around this call.
        if (action != "select") {
            lastSelected.value = null
        }

        try {
            val response = glyphApi.sendRequestWithRetry({ api, bearer ->
                api.glyphPacks(action, payload, bearer)
            }, false)
            val list = response.sets
            // A response without a list keeps the previous list and leaves GlyphManager's own-set
            // ids untouched.
            if (list != null) {
                setSets(list)
                GlyphManager.syncOwnGlyphSetIds(list.map { it.id }.toSet())
            }
            currentSet.value = response.currentSet
            // A missing canSelect is read as allowed.
            canSelect.value = response.canSelect ?: true
            activeSetCode.value = response.activeSet?.id
            val glyphs = response.glyphs
            // Glyphs sent by the server are applied as they are; otherwise the selection is
            // derived from the state just stored above.
            if (glyphs != null) {
                GlyphSync.applyPack(glyphApi, glyphs)
            } else {
                GlyphSync.applySelection(glyphApi, getCurrentSet(), getCanSelect(), getSets(), activeSetCode.value)
            }
            dirty.value = true
            ownSetsUnavailable.value = false
            val notice = response.notice
            // Select and delete clear the old message, and so does any action while the
            // own-sets-unavailable message is still showing, unless a notice replaces it.
            if (action == "select" || action == "delete" ||
                getMessage() == LocalizedText.localize("\u0421\u0432\u043e\u0438 \u043d\u0430\u0431\u043e\u0440\u044b \u043f\u043e\u044f\u0432\u044f\u0442\u0441\u044f \u0441 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435\u043c \u0438\u0433\u0440\u044b. \u041f\u043e\u043a\u0430 \u0438\u0433\u0440\u0430\u0435\u0448\u044c \u0431\u0430\u0437\u043e\u0432\u044b\u043c \u043d\u0430\u0431\u043e\u0440\u043e\u043c \u00ab\u041b\u0435\u043d\u0442\u0430\u00bb.", "Your own sets are coming in a game update. For now you're playing the base set “Лента”.")
            ) {
                // Clears a stale message when the server sends no notice
                if (notice == null) {
                    message.value = null
                }
            }
            if (notice != null) {
                // The notice text falls back to its code, then to an empty string.
                val text = notice.text ?: notice.code ?: ""
                setMessage(Messages.noticeMessage(text, getSetCode() ?: ""), false)
            }
            return response
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: HttpException) {
            val error = JsonScreenContent.getJsonString(e.reason, "error")
            // 404, 405 or 501 is treated as own sets being unavailable unless the error mentions
            // glyph_pack, in which case it falls to the generic error branch.
            if (e.statusCode in listOf(404, 405, 501) &&
                !(error ?: "").contains("glyph_pack")
            ) {
                ownSetsUnavailable.value = true
                dirty.value = true
                setMessage(LocalizedText.localize("\u0421\u0432\u043e\u0438 \u043d\u0430\u0431\u043e\u0440\u044b \u043f\u043e\u044f\u0432\u044f\u0442\u0441\u044f \u0441 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435\u043c \u0438\u0433\u0440\u044b. \u041f\u043e\u043a\u0430 \u0438\u0433\u0440\u0430\u0435\u0448\u044c \u0431\u0430\u0437\u043e\u0432\u044b\u043c \u043d\u0430\u0431\u043e\u0440\u043e\u043c \u00ab\u041b\u0435\u043d\u0442\u0430\u00bb.", "Your own sets are coming in a game update. For now you're playing the base set “Лента”."), false)
            } else {
                // The server's reason field is preferred; otherwise the message is built from the
                // error field, which may be null.
                setMessage(
                    JsonScreenContent.getJsonString(e.reason, "reason") ?: Messages.errorMessage(error), true,
                )
            }
            return null
        } catch (e: Exception) {
            // Any other failure is logged with the action name and also sets failed, unlike HTTP
            // errors.
            glyphApi.log("glyphs/mine " + action + ": " + GameViewModel.describeError(e))
            failed = true
            setMessage(Messages.requestFailedMessage(), true)
            return null
        } finally {
            // Runs on every path, including cancellation, so the processing flag cannot stay
            // raised.
            setProcessing(false)
        }
    }

    /** Plays a soft tap and shows which set the next glyph hack will use. */
    fun announceNextSet() {
        Haptics.playSoftTap()
        // Reads the state as updated by the last request; an unknown set shows as an empty code.
        val code = getSetCode() ?: ""
        setMessage(LocalizedText.localize("\u0421\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0439 \u0433\u043b\u0438\u0444-\u0445\u0430\u043a \u2014 \u043d\u0430\u0431\u043e\u0440\u043e\u043c " + code + ".", "Next glyph hack uses " + code + "."), false)
    }

    fun setMessage(text: String, isError: Boolean) {
        message.value = text
        messageIsError.value = isError
    }

    suspend fun uploadFile(uri: Uri) {
        failed = false

        // Checks size and encoding locally before uploading.
        val bytes = withContext(Dispatchers.IO) {
            // Reading runs on the IO dispatcher, and any read error becomes null.
            try { uri.readBytes(ctx) } catch (_: Exception) { null }
        }
        if (bytes == null) {
            setMessage(Messages.fileOpenErrorMessage(), true)
            return
        }
        // 131072 is 128 × 1024, matching the 128 KB message: a file of 131072 bytes passes and one
        // of 131073 is rejected.
        if (bytes.size > 131072) {
            setMessage(LocalizedText.localize("\u0424\u0430\u0439\u043b \u0431\u043e\u043b\u044c\u0448\u0435 128 \u041a\u0411. \u041d\u0443\u0436\u0435\u043d \u043d\u0430\u0431\u043e\u0440 \u043f\u043e\u043c\u0435\u043d\u044c\u0448\u0435.", "The file is over 128 KB. Use a smaller set."), true)
            return
        }
        val text = try {
            // A fresh decoder reports malformed input by throwing instead of substituting
            // replacement characters, so invalid UTF-8 is rejected rather than uploaded garbled.
            Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString()
        } catch (_: Exception) {
            null // fails strict UTF-8 -> not a text file
        }
        // An empty file decodes to "" and is rejected by the same check.
        if (text.isNullOrEmpty()) {
            setMessage(LocalizedText.localize("\u042d\u0442\u043e \u043d\u0435 \u0442\u0435\u043a\u0441\u0442\u043e\u0432\u044b\u0439 \u0444\u0430\u0439\u043b YAML \u0438\u043b\u0438 JSON \u0432 UTF-8.", "This isn't a UTF-8 YAML or JSON text file."), true)
            return
        }
        // On failure sendRequest has already set the error message, so this just returns.
        val response = sendRequest("upload", JSONObject().put("text", text)) ?: return
        // alreadyOwned is checked before approved; at most five warnings follow as "· "-prefixed
        // lines, so seven warnings give a six-line message.
        val startedMessage = (listOf(
            when {
                response.uploaded?.alreadyOwned == true -> LocalizedText.localize("\u042d\u0442\u043e\u0442 \u0444\u0430\u0439\u043b \u0443 \u0442\u0435\u0431\u044f \u0443\u0436\u0435 \u0435\u0441\u0442\u044c.", "You already have this file.")
                response.uploaded?.approved == true -> LocalizedText.localize("\u041d\u0430\u0431\u043e\u0440 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d \u0438 \u0434\u043e\u043f\u0443\u0449\u0435\u043d \u2014 \u0435\u0433\u043e \u043c\u043e\u0436\u043d\u043e \u0432\u044b\u0431\u0440\u0430\u0442\u044c.", "Set loaded and approved. You can pick it now.")
                else -> LocalizedText.localize("\u041d\u0430\u0431\u043e\u0440 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d, \u043d\u043e \u043f\u043e\u043a\u0430 \u043d\u0435 \u0434\u043e\u043f\u0443\u0449\u0435\u043d. \u041c\u043e\u0436\u043d\u043e \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0435\u0433\u043e \u043d\u0430 \u043e\u0434\u043e\u0431\u0440\u0435\u043d\u0438\u0435.", "Set loaded but not approved yet. You can send it for review.")
            }
        ) + (response.uploaded?.warnings ?: emptyList()).take(5).map { "· $it" }).joinToString("\n")
        setMessage(startedMessage, false)
    }

    /** The bytes of the file at [uri], read on the IO dispatcher; null when it cannot be read. */
    suspend fun read(uri: Uri): ByteArray? = withContext(Dispatchers.IO) {
        // Same read as in uploadFile, with null for any failure.
        try { uri.readBytes(ctx) } catch (_: Exception) { null }
    }

    /** Loads the set [sha256]: checks its approval with the server (see [checkApproval]). */
    suspend fun loadSet(sha256: String) = checkApproval(sha256)

    fun setPendingHash(hash: String?) {
        pendingHash.value = hash
    }

    /**
     * The list passed in is stored as is, not copied.
     */
    fun setSets(list: ArrayList<UserPack>) {
        sets.value = list
    }

    fun setProcessing(value: Boolean) {
        processing.value = value
    }

    companion object {
        /** MIME types accepted when picking a set file; .yaml/.yml usually arrive as a generic text type. */
        val allowedMimeTypes = arrayOf(
            "application/json", "application/x-yaml", "application/yaml", "text/yaml",
            "text/x-yaml", "text/plain", "application/octet-stream",
        )
    }
}

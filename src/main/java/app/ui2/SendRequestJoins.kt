package app.ui2

import java.io.Serializable
import org.json.JSONObject

// Joins for RefreshTask … SlotBoxContent: members the callers use and no class declares.

/** The text of the answer to /v1/result, as the result fetcher hands it on. */
suspend fun ApiClient.requestResult(): Serializable = send("/v1/result", "POST", null, null)

/** The text of the answer to /v1/serializable/{index}. */
suspend fun ApiClient.fetchSerializable(index: Int): Serializable = send("/v1/serializable/$index", "POST", null, null)

/** Checks the session again and hands the answer on. */
suspend fun ApiClient.refresh(): Any? = fetchSession()

/** Waits for the session check to answer and hands the answer on. */
suspend fun ApiClient.resumeAwait(): Any? = fetchSession()

/** Posts an empty body to the sync path, the request the client sends when none is named. */
suspend fun ApiClient.request(): JSONObject = request("/v1/sync", JSONObject())

/** Runs the planner's pass: the game state around the links is loaded again. */
suspend fun LinkPlanner.process(game: GameViewModel) = game.refresh()

/** The game's connection service: checks the session, syncs and opens the event stream. */
suspend fun runService(viewModel: GameViewModel) = viewModel.connect()

/** Recycles [items] of the backpack (see the top-level [recycleItems]), under the name the value saver calls. */
suspend fun SubscriptionScreens.recycleItems(game: GameViewModel, items: Map<*, *>): Any? = app.ui2.recycleItems(game, items)

// ---- the step picker of the count row (SwipeScrollEffect in Sc.kt) ----

/** Haptic tick of a long press on the count row, before its preview shows. */
fun notifyLongPress() = Haptics.playTap()

// ---- feedback: sending a draft (SendBatchJob, SendPendingMessage) ----

/** The outcomes of [sendFeedback] under the names the batch sender uses for them. */
object FeedbackResult {
    /** Sent: the server took the message under [sentId]. */
    class SentResult(sentId: Int) : SendOutcome.Sent(sentId)

    /** No network: the draft stays queued and the batch stops. */
    val NoneValue: SendOutcome get() = SendOutcome.Queued
}

/**
 * Sends [draft] to /v1/feedback. Sent and refused drafts leave [FeedbackQueue]; on a network
 * failure the draft stays queued for later.
 */
suspend fun sendFeedback(game: GameViewModel, draft: FeedbackDraft): SendOutcome = try {
    val reply = ApiClient.request("/v1/feedback", draft.toJson())
    FeedbackQueue.removeById(draft.reqId)
    FeedbackResult.SentResult(reply.optInt("id"))
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: HttpException) {
    game.logMessage("feedback: ${GameViewModel.describeError(e)}")
    FeedbackQueue.removeById(draft.reqId)
    val code = runCatching { JSONObject(e.reason).optString("error") }.getOrNull()?.takeIf { it.isNotEmpty() }
    FeedbackRefused(code?.let { Strings.errorMessage(it) ?: it } ?: Messages.noConnectionMessage())
} catch (e: java.io.IOException) {
    SendOutcome.Queued
}

/** A photo of a feedback message as JPEG in Base64 (no line breaks). */
fun bitmapToB64(bitmap: android.graphics.Bitmap): String {
    val out = java.io.ByteArrayOutputStream()
    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, out)
    return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP)
}

/** The texts of the unsent question/feedback forms, kept per form kind (2: feedback). */
object QaDraftStore {
    private fun prefs() = AppContext.context.getSharedPreferences("qa_drafts", android.content.Context.MODE_PRIVATE)

    fun saveDraft(kind: Int, text: String) = prefs().edit().putString("draft_$kind", text).apply()

    fun deleteDraft(kind: Int) = prefs().edit().remove("draft_$kind").apply()
}

/** Puts [text] into the feedback form and keeps it as the form's draft. */
fun saveFeedbackDraft(state: androidx.compose.runtime.MutableState<String>, text: String) {
    state.value = text
    QaDraftStore.saveDraft(2, text)
}

// ---- the early photo upload of a submission (SendDraftCoroutine) ----

/** The game whose submission the pin controller edits. */
internal val PinController.game: GameViewModel get() = owner

/** Whether photos go up in the background as soon as a draft has one (setting "early_upload", on unless turned off). */
object SyncPolicy {
    fun isEnabled(): Boolean =
        AppContext.context.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).getBoolean("early_upload", true)
}

/** Sends the draft [id] of [game], if it is still there. */
suspend fun SubmitQueue.upload(id: String, game: GameViewModel) {
    findDraft(id)?.let { send(game, it) }
}

// ---- a call that applies the player it gets back (SendTaskCoroutine) ----

/** The energy cost of each level, as the task request carries it. */
val LEVEL_ENERGY_COST: DoubleArray get() = GameViewModel.levelEnergyCosts

/** The body of /v1/tasks/send. */
class SendTaskRequest(val energyCosts: DoubleArray) {
    fun toJson(): JSONObject = JSONObject().put("energy_costs", org.json.JSONArray(energyCosts.toList()))
}

/** The game's calls that answer with the player. */
object GameApi {
    suspend fun sendTask(request: SendTaskRequest): AuthResponse =
        IntegrityHelper.parseAuthResult(ApiClient.request("/v1/tasks/send", request.toJson()))
}

val GameViewModel.api: GameApi get() = GameApi

/** [block] on the screen's retry path; with [requireEnergy] it runs only while the player has energy left. */
suspend fun <T> GameViewModel.retryOnScreenCall(requireEnergy: Boolean, block: suspend () -> T): T {
    if (requireEnergy && (getPlayer()?.xm ?: 0) <= 0) throw IllegalStateException("no energy")
    return retryOnScreenCall(block, false)
}

/** [block] as an API call; with [auth] it needs a signed-in session. */
suspend fun <T> GameViewModel.apiCall(auth: Boolean, block: suspend () -> T): T {
    if (auth && !ApiClient.isSignedIn()) throw IllegalStateException("not signed in")
    return block()
}

/** Takes [profile] from an answer as a fresh one; [requireEnergy] as in [retryOnScreenCall]. */
fun GameViewModel.applyState(profile: Profile, requireEnergy: Boolean) = applyState(profile, true)

/** Writes a failed call to the log: [prefix] then [message]. */
fun GameViewModel.reportError(prefix: String, message: String) = logMessage(prefix + message)

// ---- the player report (ReportSender) ----

/**
 * The report call: posts the report of kind [reportType] to /v1/player/report while [busy] is
 * set and gives the server's message (null when it has none).
 */
class ReportRequest(
    private val reportType: Int,
    private val busy: androidx.compose.runtime.MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> String? {
    override suspend fun invoke(): String? {
        busy.value = true
        try {
            val reply = ApiClient.request("/v1/player/report", JSONObject().put("kind", reportType))
            return JsonUtils.optStringOrNull("message", reply)
        } finally {
            busy.value = false
        }
    }
}

// ---- the edit of a submission (SendSubmissionCoroutine) ----

/** Posts the edited fields [meta] of [editing]: /v1/portal/submit/{id}. */
suspend fun SendRequestCoroutine(editing: SubItem, meta: JSONObject): JSONObject =
    ApiClient.request("/v1/portal/submit/${editing.id}", meta)

/** After the new photo of [editing] went up: posts [meta] with the photo's SHA-256 so the server takes that photo. */
suspend fun SubmissionOnUploadCoroutine(editing: SubItem, meta: JSONObject, jpeg: ByteArray, vm: GameViewModel): JSONObject {
    vm.logMessage("sub ${editing.id}: photo up (${jpeg.size} B)")
    return ApiClient.request("/v1/portal/submit/${editing.id}", meta.put("photo_sha", SubmitQueue.sha256Hex(jpeg)))
}

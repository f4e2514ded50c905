/*
 * Loads the moderation queue from the server and sends the moderators' decisions back.
 * ModerationStore keeps one Compose state per tab: loadSummary fills the counts and the reason
 * lists, and loadTab or loadTabIfStale fills one tab's list through the row parsers at the end.
 * Each decision method builds a JSON body with an "action" and goes through performAction, which
 * drops the item from its local list through a callback and then reloads the counts. handleEvent
 * turns the returned EventBase into a timed message over the map, and the job factories wrap a
 * decision and its display into a coroutine block that a launcher can run.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** The tabs of the moderation queue; [code] names the tab in the /v1/mod/{code} paths. */
enum class MediaKind(val code: String) {
    /**
     * The code is used both as the path segment after /v1/mod/ and as the key of this tab's entry
     * in counts.
     */
    MEDIA("media"), NICKS("nicks"), CHEATS("cheats"), SUBS("subs"), PHOTOS("photos"), MISSIONS("missions")
}

typealias ModCheatReport = ModCheat

/**
 * A cheat row is identified by the reported player, so two reports on one player share an id.
 */
val ModCheat.id: Int get() = playerId

/**
 * A media row is identified by its compositeKey() string, which is also what resolveMedia compares
 * when it drops the row.
 */
val ModMediaItem.id: String get() = compositeKey()

/** The tap felt when an item of the queue is moved or dropped. */
object Feedback {
    fun perform() = Haptics.playAmbientPulse()
}

/**
 * The moderation queue: the lists of each tab, their counts and the reasons to choose from, loaded
 * from /v1/mod/{tab}; the decisions go to the same paths with an "action".
 */
class ModerationStore {
    /**
     * Only held here; every load and decision takes its tab explicitly instead of reading this
     * state.
     */
    @JvmField
    val tab: MutableState<MediaKind> = mutableStateOf(MediaKind.MEDIA)
    /**
     * Becomes true after the first summary attempt, whether that attempt succeeded or failed.
     */
    @JvmField
    val loaded: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set by a 403 from loadSummary or loadTab, and cleared only by a summary that succeeds.
     */
    @JvmField
    val forbidden: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Keyed by MediaKind.code. loadSummary replaces the whole map, while loadTab overwrites only
     * its own key.
     */
    @JvmField
    val counts: MutableState<Map<String, Int>> = mutableStateOf(emptyMap())
    /**
     * True only while performAction waits for the server and runs its follow-up.
     */
    private val busy: MutableState<Boolean> = mutableStateOf(false)
    var lastReportsUpdate = 0L
    var lastSubsUpdate = 0L
    /**
     * Holds the wall-clock ms of each kind's last successful load. A failed load leaves the old
     * stamp, or no stamp, so loadTabIfStale tries again.
     */
    private val loadedAt = HashMap<MediaKind, Long>()

    /** The reported pictures ([ModMediaItem]). */
    @JvmField
    val reportItems: MutableState<List<Any?>?> = mutableStateOf(null)
    /**
     * Null until the first NICKS load, which fills this list together with nickReports.
     */
    @JvmField
    val nickRequests: MutableState<List<ModNickRequest>?> = mutableStateOf(null)
    @JvmField
    val nickReports: MutableState<List<ModNickReport>?> = mutableStateOf(null)
    /**
     * Starts as an empty list rather than null, unlike the other tabs.
     */
    @JvmField
    val reports: MutableState<List<ModCheat>> = mutableStateOf(emptyList())
    @JvmField
    val subs: MutableState<List<ModSub>?> = mutableStateOf(null)
    @JvmField
    val photos: MutableState<List<ModPhoto>?> = mutableStateOf(null)
    @JvmField
    internal val missions: MutableState<List<ModMission>?> = mutableStateOf(null)

    /**
     * Stays empty when the summary has no "reasons" object or lacks the matching array.
     */
    @JvmField
    val photoReasons: MutableState<List<ModReason>> = mutableStateOf(emptyList())
    @JvmField
    val callSignReasons: MutableState<List<ModReason>> = mutableStateOf(emptyList())
    @JvmField
    val portalReasons: MutableState<List<ModReason>> = mutableStateOf(emptyList())
    @JvmField
    val reportReasons: MutableState<List<ModReason>> = mutableStateOf(emptyList())

    fun isBusy(): Boolean = busy.value

    /**
     * Every path gets the /v1/mod/ prefix. Errors from the request reach the callers as
     * exceptions.
     */
    private suspend fun call(path: String, body: JSONObject): JSONObject = ApiClient.request("/v1/mod/$path", body)

    /** The counts of every tab and the reason lists; a 403 means the player may not moderate. */
    suspend fun loadSummary() {
        try {
            // The summary is requested with an empty JSON body.
            val reply = call("summary", JSONObject())
            forbidden.value = false
            // For example, {"counts":{"media":3,"nicks":0}} gives the map media→3, nicks→0. When
            // the reply has no "counts" object, the old map is kept.
            reply.optJSONObject("counts")?.let { c -> counts.value = c.keys().asSequence().associateWith { c.optInt(it) } }
            reply.optJSONObject("reasons")?.let { r ->
                photoReasons.value = modReasons(r.optJSONArray("photo"))
                // The server's "nick" reasons feed the call-sign list.
                callSignReasons.value = modReasons(r.optJSONArray("nick"))
                portalReasons.value = modReasons(r.optJSONArray("portal"))
                reportReasons.value = modReasons(r.optJSONArray("report"))
            }
        } catch (e: CancellationException) {
            // Rethrown so that the catch-all below cannot swallow a coroutine cancellation.
            throw e
        } catch (e: HttpException) {
            // Any other HTTP status, like any other exception, leaves every state except loaded as
            // it was.
            if (e.statusCode == 403) forbidden.value = true
        } catch (e: Exception) {
        } finally {
            // Set even on failure, so a screen waiting for the first load can stop waiting.
            loaded.value = true
        }
    }

    suspend fun refreshCounts() = loadSummary()

    /** Loads the list of [kind] and keeps its count. */
    suspend fun loadTab(kind: MediaKind) {
        // A failure returns before any list, count or stamp changes.
        val reply = try {
            call(kind.code, JSONObject())
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            if (e.statusCode == 403) forbidden.value = true
            return
        } catch (e: Exception) {
            return
        }
        // Stamped before parsing, so a reply with an empty or missing "items" array still counts
        // as fresh.
        loadedAt[kind] = System.currentTimeMillis()
        val items = reply.optJSONArray("items") ?: JSONArray()
        // Entries of "items" that are not JSON objects are skipped.
        val objects = (0 until items.length()).mapNotNull { items.optJSONObject(it) }
        when (kind) {
            MediaKind.MEDIA -> reportItems.value = objects.map(::modMediaRow)
            MediaKind.NICKS -> {
                // The NICKS reply mixes requests and reports. An object with a "new_nick" key is a
                // request, and every other object is a report.
                nickRequests.value = objects.filter { it.has("new_nick") }.map(::modNickRequestRow)
                nickReports.value = objects.filter { !it.has("new_nick") }.map(::modNickReportRow)
            }
            MediaKind.CHEATS -> reports.value = objects.map(::modCheatRow)
            MediaKind.SUBS -> subs.value = objects.map(::parseModSub)
            MediaKind.PHOTOS -> photos.value = objects.map(::modPhotoRow)
            MediaKind.MISSIONS -> missions.value = objects.map(::modMissionRow)
        }
        // The reply's "count" wins. Without it, the number of parsed objects is used: five objects
        // and no "count" store 5 under this tab's code.
        counts.value = counts.value + (kind.code to reply.optInt("count", objects.size))
    }

    /** Loads [kind] when [force] is set or it was loaded more than 20 s ago. */
    suspend fun loadTabIfStale(kind: MediaKind, force: Boolean) {
        val at = loadedAt[kind]
        // The age check is strict. A tab loaded at t reloads at t+25000, but not at t+20000.
        if (force || at == null || System.currentTimeMillis() - at > 20_000L) loadTab(kind)
    }

    /**
     * Posts [body] to the tab [tab]; on success runs [onDone] (which drops the item from its list),
     * reloads the counts when [reload] is set and answers [okText].
     */
    suspend fun performAction(tab: String, body: JSONObject, okText: String, reload: Boolean, onDone: (() -> Any?)?): EventBase {
        // Raised before the request so that the UI can block further decisions.
        busy.value = true
        try {
            call(tab, body)
            // Runs before refreshCounts, so the row leaves the list before the new counts arrive.
            onDone?.invoke()
            if (reload) refreshCounts()
            // DoneState with good set to true, which handleEvent shows in the accent colour.
            return DoneState(okText, true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            // A decided or missing item is dropped from the list.
            val gone = e.statusCode == 404 || e.statusCode == 409
            if (gone) onDone?.invoke()
            // The second argument tells whether the row was dropped from the list.
            return Refusal(GameViewModel.describeError(e), gone)
        } catch (e: Exception) {
            // Non-HTTP failures keep the row in its list.
            return Refusal(GameViewModel.describeError(e), false)
        } finally {
            // Cleared on every exit path, cancellation included.
            busy.value = false
        }
    }

    /** A vote on a new spot; [up] approves, else [reason] says why not; [skip] only passes it. */
    suspend fun vote(sub: ModSub, up: Boolean, reason: String?, skip: Boolean): EventBase {
        // A skip still carries "vote" and "reason". Only the action tells the server to pass on
        // the spot.
        val body = JSONObject().put("action", if (skip) "skip" else "vote").put("id", sub.id)
            .put("vote", if (up) "up" else "down").put("reason", reason ?: JSONObject.NULL)
        // Both texts are chosen before sending, because performAction shows the same text on
        // success.
        val text = if (skip) LocalizedText.localize("Пропущено.", "Skipped.") else LocalizedText.localize("Голос учтён.", "Vote counted.")
        // On success, every sub with this id is filtered out of the list, and the counts are
        // reloaded.
        return performAction(MediaKind.SUBS.code, body, text, true) { subs.value = subs.value?.filter { it.id != sub.id } }
    }

    /** Approves ([includePortals]) or rejects a call sign request. */
    suspend fun resolveNick(request: ModNickRequest, includePortals: Boolean, reason: String): EventBase {
        // The reason is sent for both approve and reject.
        val body = JSONObject().put("action", if (includePortals) "approve" else "reject").put("id", request.id).put("reason", reason)
        return performAction(MediaKind.NICKS.code, body, LocalizedText.localize("Готово.", "Done."), true) {
            nickRequests.value = nickRequests.value?.filter { it.id != request.id }
        }
    }

    /** Resets the reported call sign ([reset]) or dismisses the reports. */
    suspend fun resetNick(report: ModNickReport, reset: Boolean, reason: String): EventBase {
        // Reports are keyed by player, so this drops every report row of that player.
        val body = JSONObject().put("action", if (reset) "reset" else "dismiss").put("player_id", report.playerId).put("reason", reason)
        return performAction(MediaKind.NICKS.code, body, LocalizedText.localize("Готово.", "Done."), true) {
            nickReports.value = nickReports.value?.filter { it.playerId != report.playerId }
        }
    }

    internal suspend fun resolveMission(mission: ModMission, approve: Boolean, reason: String): EventBase {
        // Follows the same approve/reject shape as photos, keyed by the mission id.
        val body = JSONObject().put("action", if (approve) "approve" else "reject").put("id", mission.id).put("reason", reason)
        return performAction(MediaKind.MISSIONS.code, body, LocalizedText.localize("Готово.", "Done."), true) {
            missions.value = missions.value?.filter { it.id != mission.id }
        }
    }

    suspend fun resolvePhoto(photo: ModPhoto, approve: Boolean, reason: String): EventBase {
        // On success, the photo is removed by id.
        val body = JSONObject().put("action", if (approve) "approve" else "reject").put("id", photo.id).put("reason", reason)
        return performAction(MediaKind.PHOTOS.code, body, LocalizedText.localize("Готово.", "Done."), true) {
            photos.value = photos.value?.filter { it.id != photo.id }
        }
    }

    /** Keeps ([keep]) or removes a reported picture. */
    suspend fun resolveMedia(item: ModMediaItem, keep: Boolean): EventBase {
        // The server identifies the picture by kind and key.
        val body = JSONObject().put("action", if (keep) "keep" else "remove").put("kind", item.kind).put("key", item.key)
        return performAction(MediaKind.MEDIA.code, body, LocalizedText.localize("Готово.", "Done."), true) {
            // The cast holds because loadTab fills this list only with modMediaRow results.
            reportItems.value = reportItems.value?.filter { (it as ModMediaItem).compositeKey() != item.compositeKey() }
        }
    }

    /** Sends a moderator's edit of a new spot; the error text, or null when it was taken. */
    suspend fun editSubmission(sub: ModSub, title: String, body: String, note: Any?): String? {
        // A null note is sent as JSON null. Any other note is sent as its toString().
        val json = JSONObject().put("action", "edit").put("id", sub.id).put("name", title).put("descr", body)
            .put("note", note?.toString() ?: JSONObject.NULL)
        // reload is false and there is no callback, so an edit changes neither the list nor the
        // counts. A DoneState maps to null, and a Refusal maps to its text.
        return (performAction(MediaKind.SUBS.code, json, "", false, null) as? Refusal)?.text
    }
}

/** Shows the outcome of a moderation decision over the map. */
fun handleEvent(viewModel: GameViewModel, event: EventBase) {
    // Read on every call, so the colours follow the current theme.
    val colors = ThemeColors.currentTheme()
    // A DoneState with empty text shows nothing. good picks the accent or danger colour for 2200
    // ms, refusals and TooCloseState show in the warning colour for 3000 ms, and any other event
    // is ignored.
    when (event) {
        is DoneState -> if (event.text.isNotEmpty()) viewModel.recordPlace(event.text, if (event.good) colors.accent else colors.danger, 2200L)
        is Refusal -> viewModel.recordPlace(event.text, colors.warning, 3000L)
        is TooCloseState -> viewModel.recordPlace(LocalizedText.localize("Слишком близко к другой точке.", "Too close to another spot."), colors.warning, 3000L)
        else -> {}
    }
}

/** The moderation screens' handlers for the Java and lambda callers. */
object ModerationScreens {
    @JvmStatic
    fun handleEvent(viewModel: GameViewModel, event: EventBase) = app.ui2.handleEvent(viewModel, event)
}

/**
 * Needed because this extension and the top-level handleEvent would compile to the same JVM
 * signature in one file class.
 */
@JvmName("handleEventOn")
fun GameViewModel.handleEvent(event: EventBase) = app.ui2.handleEvent(this, event)

// ---- the jobs that a row of the queue launches (EventLauncher) ----

internal fun SelectionUpdateJob(store: ModerationStore, mission: ModMission, vm: GameViewModel): suspend CoroutineScope.() -> Unit =
    { handleEvent(vm, store.resolveMission(mission, true, "")) }

/**
 * Approves the photo with an empty reason and shows the outcome.
 */
fun SetStateContinuation(store: ModerationStore, photo: ModPhoto, vm: GameViewModel): suspend CoroutineScope.() -> Unit =
    { handleEvent(vm, store.resolvePhoto(photo, true, "")) }

internal fun NoticeSyncCoroutine(store: ModerationStore, item: ModMediaItem, vm: GameViewModel): suspend CoroutineScope.() -> Unit =
    { noticeSyncCoroutine(store, item, vm) }

fun ResultApplierCoroutine(store: ModerationStore, request: ModNickRequest, vm: GameViewModel): suspend CoroutineScope.() -> Unit =
    { resultApplierCoroutine(store, request, vm) }

internal fun SessionRefreshTask(store: ModerationStore, report: ModNickReport, vm: GameViewModel): suspend CoroutineScope.() -> Unit =
    { refreshSession(store, report, vm) }

// ---- the JSON of the queue's rows ----

private fun modReasons(a: JSONArray?): List<ModReason> = modObjects(a).map {
    // A missing code becomes "", a missing label becomes null, and a missing count becomes 0.
    ModReason(it.optString("code"), JsonUtils.optStringOrNull("label", it), it.optInt("count", 0))
}

/**
 * A null array gives an empty list, and entries that are not objects are skipped.
 */
private fun modObjects(a: JSONArray?): List<JSONObject> = if (a == null) emptyList() else (0 until a.length()).mapNotNull { a.optJSONObject(it) }

private fun modStr(o: JSONObject, key: String): String? = JsonUtils.optStringOrNull(key, o)
private fun modInt(o: JSONObject, key: String): Int? = JsonUtils.optInteger(key, o)
private fun modDbl(o: JSONObject, key: String): Double? = JsonUtils.optFiniteDouble(key, o)
/**
 * An absent flag reads as false.
 */
private fun modFlag(o: JSONObject, key: String): Boolean = o.optBoolean(key, false)

/**
 * kind and key use optString, so they are "" rather than null when absent, because resolveMedia
 * sends both.
 */
private fun modMediaRow(o: JSONObject) = ModMediaItem(
    o.optString("kind"), o.optString("key"), modStr(o, "owner"), modStr(o, "state"), modStr(o, "file_url"), modInt(o, "w"), modInt(o, "h"),
    modInt(o, "bytes"), modInt(o, "likes"), modStr(o, "portal_name"),
    modObjects(o.optJSONArray("reports")).map { ModMediaReport(modStr(it, "reason"), modStr(it, "label"), modStr(it, "note"), modStr(it, "player"), modDbl(it, "ts")) },
    modFlag(o, "mine"), modFlag(o, "old"),
)

/**
 * A missing id reads as 0 through optInt.
 */
private fun modNickRequestRow(o: JSONObject) = ModNickRequest(
    o.optInt("id"), modStr(o, "player"), modInt(o, "level"), modStr(o, "old_nick"), modStr(o, "new_nick"), modDbl(o, "created"), modFlag(o, "mine"),
)

/**
 * The id is the reported player_id, which resetNick sends back.
 */
private fun modNickReportRow(o: JSONObject) = ModNickReport(
    o.optInt("player_id"), modStr(o, "nick"), modInt(o, "level"), modStr(o, "faction"),
    modObjects(o.optJSONArray("reports")).map { ModNickComplaint(modStr(it, "reason"), modStr(it, "label"), modStr(it, "note")) },
    modFlag(o, "mine"), modFlag(o, "old"),
)

/**
 * The reporter notes are parsed from the "reports" array. The other fields map one to one from the
 * JSON keys.
 */
private fun modCheatRow(o: JSONObject) = ModCheat(
    o.optInt("player_id"), modStr(o, "nick"), modInt(o, "level"), modStr(o, "faction"), modInt(o, "reporters"),
    modObjects(o.optJSONArray("reports")).map { ModCheatNote(modStr(it, "note"), modDbl(it, "ts"), modStr(it, "reporter")) },
    modDbl(o, "first_ts"), modFlag(o, "old"), modFlag(o, "mine"), modStr(o, "admin_url"),
)

/**
 * kind defaults to "new". A missing lat or lon becomes NaN through optDouble, and a missing author
 * or portal object leaves that field null.
 */
internal fun parseModSub(o: JSONObject) = ModSub(
    o.optInt("id"), o.optString("kind", "new"), modStr(o, "name"), modStr(o, "descr"), o.optDouble("lat"), o.optDouble("lon"),
    modStr(o, "reason_code"), modStr(o, "note"), modStr(o, "photo_url"), modDbl(o, "created_at"),
    o.optJSONObject("author")?.let { ModAuthor(modInt(it, "id"), modStr(it, "name"), modInt(it, "level"), modStr(it, "faction")) },
    modFlag(o, "mine"),
    modObjects(o.optJSONArray("near")).map { ModNearItem(it.optInt("id"), it.optString("name"), it.optDouble("lat"), it.optDouble("lon"), it.optDouble("dist"), modFlag(it, "sub")) },
    o.optInt("up"), o.optInt("down"), modStr(o, "my_vote"), modReasons(o.optJSONArray("down_reasons")),
    o.optJSONObject("portal")?.let { ModPortalNow(modStr(it, "name"), modStr(it, "descr"), modStr(it, "photo_url"), modStr(it, "faction"), modInt(it, "level"), modInt(it, "health")) },
    modStr(o, "reason_label"), modInt(o, "reports_open"), modFlag(o, "old"),
)

/**
 * The up and down tallies default to 0, and the reasons come from the photo's own "reasons" array.
 */
private fun modPhotoRow(o: JSONObject) = ModPhoto(
    o.optInt("id"), modStr(o, "url"), modInt(o, "w"), modInt(o, "h"), modDbl(o, "created"), modStr(o, "portal_name"), modStr(o, "portal_photo"),
    modStr(o, "author"), modFlag(o, "mine"), o.optInt("up"), o.optInt("down"), modStr(o, "my_vote"), modReasons(o.optJSONArray("reasons")),
)

/**
 * "ordered" defaults to true when absent.
 */
private fun modMissionRow(o: JSONObject) = ModMission(
    o.optInt("id"), modStr(o, "title"), modStr(o, "descr"), modStr(o, "image_url"), modStr(o, "thumb_url"), o.optBoolean("ordered", true),
    modStr(o, "author"), modDbl(o, "created"),
    modObjects(o.optJSONArray("steps")).map {
        // The step coordinates use modDbl, so a missing lat or lon is null here rather than NaN as
        // in parseModSub.
        ModStep(modStr(it, "action"), modStr(it, "question"), modStr(it, "answer"), modStr(it, "portal_name"), modDbl(it, "lat"), modDbl(it, "lon"), modFlag(it, "has_portal"))
    },
    modFlag(o, "mine"),
)

/**
 * Marks a cheat report as checked ({"action":"seen","player_id":…} to /v1/mod/cheats); the report
 * then leaves the list. The form EventLauncher launches; the class of the same name in
 * MarkSeenCoroutine.kt holds the compiled state machine of this job.
 */
fun MarkSeenCoroutine(store: ModerationStore, report: ModCheatReport, vm: GameViewModel): suspend CoroutineScope.() -> Unit = {
    val body = JSONObject().put("action", "seen").put("player_id", report.playerId)
    val text = LocalizedText.localize("Отмечено: проверено.", "Marked as checked.")
    handleEvent(vm, store.performAction(MediaKind.CHEATS.code, body, text, true, app.lambda.LambdaAction(store, 26, report)))
}

// ---- a decision on a row of the queue (ResolveResultCoroutine) ----

/** A row of the queue that a moderator decides on. */
abstract class ModerationAction

/** A new spot ([Sub]). */
abstract class Subscription : ModerationAction()

/** A call sign request ([NickName]). */
abstract class ModEvent : ModerationAction()

/** Reports on a call sign ([NickReset]). */
abstract class ProfileEvent : ModerationAction()

/** A photo of a spot ([Photo]). */
abstract class ModEntry : ModerationAction()

/**
 * An alias of ModNickReport.
 */
typealias PlayerProfile3 = ModNickReport

/**
 * Assumes the Subscription is a Sub and reads its ModSub.
 */
val Subscription.item: ModSub get() = (this as Sub).s
val NickName.item: ModNickRequest get() = nick
val NickReset.item: ModNickReport get() = r
val Photo.item: ModPhoto get() = p
internal val Mission.item: ModMission get() = m

package app.ui2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/** Other names the callers use for the board's own row, the moderation rows and the feed places. */
typealias Profile2 = ProfileStats
typealias ModMissionStep = ModStep
typealias ModNear = ModNearItem
typealias ModAuditRow = ModMediaReport
typealias ModDownReason = ModReason
typealias PortalRef = FeedPlace
typealias NearMissionDto = MissionCard

/** A reason given by the moderators who voted a photo or a submission down, and how many gave it. */
data class ModReason(val code: String, val label: String?, val count: Int)

/** The player's own row of an MU board. */
data class RankMu(val rank: Int?, val mu: Long)

/** The stamp series of a mission: how many stamps it has and how many the player holds. */
data class MissionStamps(val total: Int, val collected: Int, val complete: Boolean)

/** The prompts the game may show over the map when nothing else is shown. */
enum class PromptKind { NOTIFY }

/** NOTIFY while notifications are not allowed (Android 13+) and the prompt is shown or was not explained yet. */
internal fun computeEligiblePrompts(viewModel: GameViewModel): Set<PromptKind> {
    val granted = Build.VERSION.SDK_INT < 33 ||
        ContextCompat.checkSelfPermission(viewModel.context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    // The shown prompt stays until answered (NotificationPromptCoroutine marks it explained as it shows it).
    val shown = viewModel.promptState.value == PromptKind.NOTIFY
    return if (!granted && (shown || !prefs().getBoolean("notify_explained", false))) setOf(PromptKind.NOTIFY) else emptySet()
}

/** Nothing is shown over the map. */
internal fun isIdle(viewModel: GameViewModel): Boolean = viewModel.mapMarkerState.value == null

/** A mission card of the missions/near answer; the optional fields stay null when absent. */
fun JsonUtils.parseGame(json: JSONObject): MissionCard {
    val author = optJsonObjectOrNull("author", json)?.let { MissionAuthor(optInteger("id", it), optStringOrNull("name", it)) }
    val stamps = optJsonObjectOrNull("stamps", json)?.let {
        MissionStamps(optInteger("total", it) ?: 0, optInteger("collected", it) ?: 0, optBooleanOrNull("complete", it) == true)
    }
    val steps = optJSONArrayOrNull("steps", json)?.let { a -> (0 until a.length()).map { a.opt(it) } }
    return MissionCard(
        json.getInt("id"), optStringOrNull("title", json), optStringOrNull("descr", json),
        optStringOrNull("image_url", json), optStringOrNull("thumb_url", json), optBooleanOrNull("ordered", json),
        optInteger("steps_n", json), optFiniteDouble("lat", json), optFiniteDouble("lon", json),
        optFiniteDouble("dist_m", json), author, optInteger("completions", json), optStringOrNull("state", json),
        optInteger("done_n", json), steps, optStringOrNull("status", json), optStringOrNull("reason", json),
        optFiniteDouble("created_at", json), stamps,
    )
}

val MissionAuthor.authorName: String? get() = name
val MissionAuthor.authorId: Int? get() = id

/** A second constructor in the order the missions/near parser passes its values. */
fun MissionsNearResponse(active_max: Int?, nonce: String, missions: ArrayList<MissionCard>?): MissionsNearResponse =
    MissionsNearResponse(nonce, missions, active_max)

/** A medal icon: drawn paths, a picture, or one of the built-in marks. */
abstract class BaseState

typealias IconSource = BaseState

/** An icon drawn as paths on a 24-unit grid, each with its opacity. */
class ItemList(val items: List<Pair<androidx.compose.ui.graphics.Path, Float>>) : BaseState()

/** The medal catalog of version [key]. */
class ItemIndex(val key: String, val items: List<HelpEntry>) {
    val byKey: Map<String, HelpEntry> = items.associateBy { it.key }
}

/** The numbers of [array]; an empty list for no array. */
fun jsonDoubles(array: org.json.JSONArray?): List<Double> =
    if (array == null) emptyList() else (0 until array.length()).mapNotNull { i -> array.optDouble(i).takeIf { it.isFinite() } }

typealias ThreadFactories = NamedThreadFactory
typealias ServerNotice = Notice

internal fun androidx.compose.runtime.MutableIntState.h(): Int = intValue
internal fun androidx.compose.runtime.MutableIntState.i(value: Int) {
    intValue = value
}

/** A notice as the notice feed and the stored list write it; null without an id. */
fun parseNotification(json: JSONObject): Notice? {
    val id = JsonUtils.optInteger("id", json) ?: return null
    return Notice(
        id, json.optString("kind", ""), JsonUtils.optFiniteDouble("ts", json), json.optString("title", ""),
        json.optString("body", ""), JsonUtils.optInteger("portal_id", json), json.optInt("count", 1),
        json.optBoolean("read", false), JsonUtils.optInteger("sub_id", json),
    )
}

fun GameScreens2.parseNotification(json: JSONObject): Notice? = app.ui2.parseNotification(json)

/** The council's state of the player ("sovet" of the answers). */
typealias CouncilStatus = AdviceInfo

val AdviceInfo.requiredLevel: Int? get() = minLevel

/** The answers of the council. */
object AuthSuccessResponse {
    /** The submission voted on and what became of it ("pending", "accepted", "rejected"). */
    data class SubFeedbackVoted(val subId: Int?, val result: String?, val votes: Int?)
}

/**
 * Sends a council decision [action] ("vote" or "skip") with [body] to /v1/sovet/{action} while
 * [sending] is set: [voteOk] and [voted] tell the decision was taken, [inputSub] what became of the
 * submission and [voteFeedback] its status text; a failure goes to [voteErr], a server [message]
 * to [message].
 */
@Suppress("UNCHECKED_CAST")
suspend fun submitRequest(
    vm: GameViewModel,
    message: MutableState<*>,
    sending: MutableState<*>,
    voteErr: MutableState<*>,
    voteOk: MutableState<*>,
    voteFeedback: MutableState<*>,
    inputSub: MutableState<*>,
    voted: MutableState<*>,
    action: String,
    body: JSONObject,
) {
    (sending as MutableState<Any?>).value = true
    (voteErr as MutableState<Any?>).value = null
    try {
        val reply = vm.retryOnScreenCall({ ApiClient.post("/v1/sovet/$action", body) })
        val sub = reply.optJSONObject("sub")
        val result = JsonUtils.optStringOrNull("result", reply)
        (voteOk as MutableState<Any?>).value = reply.optBoolean("ok", true)
        (voted as MutableState<Any?>).value = action
        (inputSub as MutableState<Any?>).value =
            AuthSuccessResponse.SubFeedbackVoted(sub?.let { JsonUtils.optInteger("id", it) } ?: JsonUtils.optInteger("sub_id", body), result, sub?.let { JsonUtils.optInteger("votes", it) })
        (voteFeedback as MutableState<Any?>).value = when (result) {
            "accepted" -> LocalizedText.localize("Точка принята.", "The spot was accepted.")
            "rejected" -> LocalizedText.localize("Точка отклонена.", "The spot was rejected.")
            else -> null
        }
        (message as MutableState<Any?>).value = JsonUtils.optStringOrNull("message", reply)
    } catch (e: java.util.concurrent.CancellationException) {
        throw e
    } catch (e: Exception) {
        voteErr.value = vm.describeError(e)
    } finally {
        sending.value = false
    }
}

/** The medal catalog's load as a job to launch. */
fun CatalogLoadJob(): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { catalogLoadJob() }

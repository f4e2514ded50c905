package app.ui2

import java.util.concurrent.CancellationException
import org.json.JSONObject

// Server calls of the account screens: faction, call sign, notification settings. Each returns
// null when it worked, else the text to show.

/** The text for a failed account call [tag]. */
internal fun accountErrorText(vm: GameViewModel, tag: String, e: Exception): String {
    vm.logMessage("$tag: ${GameViewModel.describeError(e)}")
    if (e !is HttpException) return Messages.noConnectionMessage()
    if (e.statusCode == 429) return Messages.getRetryMessage(GameScreens3.parseRetryAfter(e))
    return runCatching { JSONObject(e.reason).optString("message", "") }.getOrNull()?.takeIf { it.isNotEmpty() }
        ?: vm.errorMessage(Messages.errorMessage(), "$tag: HTTP ${e.statusCode} ${GameScreens4.extractError(e) ?: ""}")
}

/** Runs the account call [block]; the player of its answer ("me") becomes the current one. */
internal suspend fun accountCall(vm: GameViewModel, tag: String, block: suspend () -> Any?): String? = try {
    val reply = vm.retryOnScreenCall(block, true)
    (reply as? JSONObject)?.optJSONObject("me")?.let { vm.applyState(JsonHelpers.parseProfile(it), true) }
    null
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    accountErrorText(vm, tag, e)
}

/** The first choice of a faction: `/v1/me/faction` `{faction}`. */
suspend fun chooseFaction(vm: GameViewModel, faction: String): String? =
    accountCall(vm, "faction") { ApiClient.post("/v1/me/faction", JSONObject().put("faction", faction)) }

/** A change of faction: `/v1/me/faction/change` `{faction, nick_confirm?}`. */
suspend fun changeFaction(vm: GameViewModel, faction: String, nickConfirm: String?): String? =
    accountCall(vm, "faction/change", FactionChangeSuspendLambda(faction, nickConfirm))

/** Cancels a pending faction change. */
suspend fun cancelFactionChange(vm: GameViewModel): String? =
    accountCall(vm, "faction/cancel") { factionCancelCoroutine() }

/** Asks for a new call sign (a moderator decides): `/v1/me/nick/request` `{nick}`. */
suspend fun GameViewModel.requestNick(nick: String): String? =
    accountCall(this, "nick/request") { ApiClient.post("/v1/me/nick/request", JSONObject().put("nick", GameScreens4.parseUsername(nick))) }

/** Sets the first call sign: `/v1/me/nick` `{nick}`. */
suspend fun GameViewModel.saveNickname(nick: String): String? =
    accountCall(this, "nick") { ApiClient.post("/v1/me/nick", JSONObject().put("nick", GameScreens4.parseUsername(nick))) }

/** Checks whether [nick] is free: `/v1/me/nick/check` `{nick}`. */
suspend fun checkNick(nick: String): NickCheck {
    val reply = ApiClient.post("/v1/me/nick/check", JSONObject().put("nick", GameScreens4.parseUsername(nick)))
    return NickCheck(
        JsonUtils.optStringOrNull("nonce", reply) ?: "",
        JsonUtils.optStringOrNull("nick", reply) ?: nick,
        JsonUtils.optStringOrNull("reason", reply),
        reply.optBoolean("ok", false),
    )
}

/** Saves the notification switches of [body]; [settings] is the new local copy. */
fun saveNotificationSettings(
    vm: GameViewModel,
    scope: kotlinx.coroutines.CoroutineScope,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    error: androidx.compose.runtime.MutableState<String?>,
    body: JSONObject,
    settings: NotifySettings,
) = GameScreens2.updateNotifySettings(vm, scope, loading, error, body, settings)

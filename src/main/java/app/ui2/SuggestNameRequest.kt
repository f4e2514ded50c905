/*
 * Sends a spot name suggestion through the view model's retrying call and turns the outcome into
 * UI state. On success the pending flag is cleared, and onSuccess receives onFailure as its
 * argument. On failure the flag is also cleared. An HTTP error whose reason parses as a JSON
 * object with a non-empty "error" code is mapped to a localized message, and anything else falls
 * back to the screen's generic message extraction. Cancellation is rethrown, so the pending flag
 * stays as it was.
 */
package app.ui2

import java.util.concurrent.CancellationException
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class SuggestNameRequest(
    private val repository: GameViewModel,
    private val onSuccess: (() -> Unit) -> Unit,
    private val onFailure: () -> Unit,
    private val spotId: Int,
    private val name: String,
    private val pending: MutableState<Boolean>,
    private val error: MutableState<String?>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form the Java launchers use: the same request, started as a coroutine. */
    constructor(
        repository: GameViewModel,
        onSuccess: (() -> Unit) -> Unit,
        onFailure: () -> Unit,
        spotId: Int,
        name: String,
        pending: MutableState<Boolean>,
        error: MutableState<String?>,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    ) : this(repository, onSuccess, onFailure, spotId, name, pending, error)

    /**
     * The scope argument is ignored; the work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        try {
            // Pending is cleared only after this call returns, so it stays set while the request
            // and any retries run.
            repository.retryOnScreenCall(RenamePortalRequest(spotId, null, name), false)
            pending.value = false
            onSuccess(onFailure)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            pending.value = false
            val errorBody = (e as? HttpException)?.let { httpEx ->
                val json = try {
                    // A reason that is not a JSON object yields null here, which leads to the
                    // generic message below.
                    JSONObject(httpEx.reason)
                } catch (parseError: Exception) {
                    null
                }
                json?.let { obj ->
                    val code = obj.optString("error", "")
                    // A missing or empty code also counts as no body. For example, {"error":""}
                    // falls through to extractErrorMessage.
                    if (code.isEmpty()) null else Numbers.ErrorBody(14, code, obj, false)
                }
            }

            error.value = errorBody?.let { body ->
                body.opt("per_day")
                // The level message can name a number only when getStatus returns a status with a
                // non-null minLevel.
                val minLevel: Number? = SubmitQueue.getStatus()?.minLevel
                when (body.code) {
                    "name_stopword" ->
                        LocalizedText.localize(
                            "Так назвать нельзя — впиши, как точка называется на месте",
                            "You can't use that name. Enter what the spot is called on site",
                        )
                    "name_required" -> LocalizedText.localize("Впиши название", "Enter a name")
                    "level" -> {
                        if (minLevel != null) {
                            // The level is truncated to an integer, so 5.0 shows as 5.
                            val level = minLevel.toInt()
                            LocalizedText.localize(
                                "Предлагать названия можно с уровня $level — играй дальше",
                                "Suggesting names unlocks at level $level. Keep playing",
                            )
                        } else {
                            // Without a known minimum level, the message says only that a higher
                            // level is needed.
                            LocalizedText.localize(
                                "Предлагать названия можно с уровня повыше — играй дальше",
                                "Suggesting names unlocks at a higher level. Keep playing",
                            )
                        }
                    }
                    "rename_limit" -> Strings.turnEndMessage(null)
                    "too_long" -> LocalizedText.localize("Слишком длинно — сократи название", "Too long. Shorten the name")
                    "subs_closed" ->
                        LocalizedText.localize(
                            "Заявки сейчас не принимаются — попробуй позже",
                            "Submissions are closed right now. Try again later",
                        )
                    "no_changes" -> LocalizedText.localize("Это и есть нынешнее название", "That's already its name")
                    "rename_pending" ->
                        LocalizedText.localize(
                            "Твоё название для этой точки уже на проверке — ответ придёт в «Мои заявки»",
                            "You've already suggested a name for this spot. You'll see the answer in My submissions",
                        )
                    "account_suspended" ->
                        LocalizedText.localize(
                            "Твой аккаунт сейчас не может подавать заявки",
                            "Your account can't make submissions right now",
                        )
                    "portal" -> LocalizedText.localize("Этой точки больше нет", "This spot no longer exists")
                    else -> null
                }
            } ?: GameScreens2.extractErrorMessage(repository, e)
        }
    }
}

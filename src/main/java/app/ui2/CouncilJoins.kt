/*
 * Loads the council's next submission from the server and shows it with yes, no and skip buttons.
 * loadCouncilNext posts to the next endpoint and turns the reply's "sovet" object into an
 * AdviceInfo for the caller's status state. It also derives the reason and stores the submission
 * or error in the shared CouncilState. CouncilSlot draws one submission; its buttons send a vote
 * or a skip and then, unless the send left an error, load again so the next submission replaces
 * it. ReloadAction starts the same load from a button, and CouncilTransition fades one submission
 * into the next.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The council's submission in front and the error of its last load. */
object CouncilState {
    /**
     * Written only by a successful loadCouncilNext, which sets it to null when the reply has no
     * "sub" object; a failed load leaves the last submission in place.
     */
    val sub: MutableState<ModSub?> = mutableStateOf(null)
    /**
     * Cleared at the start of each load and set to the described exception when that load fails,
     * so it holds only the last load's error.
     */
    val error: MutableState<String?> = mutableStateOf(null)
}

/**
 * Despite its name it returns the "Reload" label, handing the Russian and English text to
 * LocalizedText.localize.
 */
fun Messages.noSubmissionsYet(): String = LocalizedText.localize("Обновить", "Reload")

/**
 * The count sentence is added only when left is known: with left = 3 the English text is "No votes
 * left for today. Left: 3.", with null only the first sentence.
 */
fun Messages.votingLimitMessage(left: Int?): String =
    LocalizedText.localize("На сегодня голоса кончились.", "No votes left for today.") +
        (left?.let { LocalizedText.localize(" Осталось: $it.", " Left: $it.") } ?: "")

/** A wide button of the council and faction screens. */
@Composable
fun FactionChangeButton(text: String, color: Color, modifier: Modifier = Modifier, height: Dp = 40.dp, onClick: () -> Unit) =
    Theme.chip(text = text, color = color, modifier = modifier, minHeight = height, onClick = onClick)

/**
 * Loads the next submission of the council (/v1/sovet/next): [status] gets the player's council,
 * [reason] why there is nothing to vote on, [CouncilState] the submission or the error.
 */
suspend fun loadCouncilNext(vm: GameViewModel, loading: MutableState<Boolean>, status: MutableState<CouncilStatus?>, reason: MutableState<String?>) {
    // Raised before the request so the slot's buttons, which read it, are disabled; the finally
    // block lowers it on every exit, cancellation included.
    loading.value = true
    CouncilState.error.value = null
    try {
        val reply = vm.retryOnScreenCall({ ApiClient.post("/v1/sovet/next", JSONObject()) })
        val council = reply.optJSONObject("sovet")?.let {
            AdviceInfo(it.optBoolean("available"), JsonUtils.optStringOrNull("reason", it), JsonUtils.optInteger("left_today", it),
                JsonUtils.optInteger("queue", it), JsonUtils.optInteger("min_level", it))
        }
        status.value = council
        // The server's reason wins; with none, a council marked unavailable gives "off", and an
        // available or missing council gives null. For example {"available": false} yields "off",
        // {"available": true} yields null.
        reason.value = council?.reason ?: if (council?.available == false) "off" else null
        CouncilState.sub.value = reply.optJSONObject("sub")?.let(::parseModSub)
    } catch (e: java.util.concurrent.CancellationException) {
        throw e
    } catch (e: Exception) {
        // Other failures keep the previous status, reason and submission, since those are assigned
        // only after a successful reply.
        CouncilState.error.value = vm.describeError(e)
    } finally {
        loading.value = false
    }
}

/** Loads the council's next submission again. */
class ReloadAction(
    private val scope: CoroutineScope,
    private val vm: GameViewModel,
    private val enabledState: MutableState<*>,
    private val sendingState: MutableState<*>,
    private val status: MutableState<*>,
    private val busy: MutableState<*>,
    private val reason: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // busy is the same state loadCouncilNext raises, so a tap during a load starts nothing;
        // the unchecked casts below need the states to really hold a Boolean, a CouncilStatus and
        // a String.
        if ((busy.value as? Boolean) == true) return
        scope.launch {
            loadCouncilNext(vm, busy as MutableState<Boolean>, status as MutableState<CouncilStatus?>, reason as MutableState<String?>)
        }
    }
}

/** A new submission fades in over the last one. */
class CouncilTransition(private val kind: Int) : (AnimatedContentTransitionScope<ModSub>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<ModSub>): ContentTransform = fadeIn() togetherWith fadeOut()
}

/** A submission of the council: its name, picture and text, and the votes on it. */
class CouncilSlot(private val vm: GameViewModel) : (AnimatedContentScope, ModSub, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, sub: ModSub, composer: Composer, changed: Int) = composeWith(composer) { Slot(sub) }

    @Composable
    private fun Slot(sub: ModSub) {
        val colors = ThemeColors.currentTheme()
        val uiScope = rememberCoroutineScope()
        // These states are handed to voteCoroutine or submitRequest, which fill the message, error
        // and feedback shown under the text; all are remembered in this slot, so a new slot starts
        // them empty.
        val message = remember { mutableStateOf<String?>(null) }
        val sending = remember { mutableStateOf(false) }
        val voteErr = remember { mutableStateOf<String?>(null) }
        val voteOk = remember { mutableStateOf(false) }
        val voteFeedback = remember { mutableStateOf<String?>(null) }
        val inputSub = remember { mutableStateOf<AuthSuccessResponse.SubFeedbackVoted?>(null) }
        val voted = remember { mutableStateOf<String?>(null) }
        // The reload's loading, status and reason live only in this slot; the next submission
        // reaches the screen through CouncilState.sub.
        val loading = remember { mutableStateOf(false) }
        val status = remember { mutableStateOf<CouncilStatus?>(null) }
        val reason = remember { mutableStateOf<String?>(null) }
        fun decide(action: String, vote: String?) {
            uiScope.launch {
                val body = JSONObject().put("sub_id", sub.id)
                if (vote != null) body.put("vote", vote)
                if (action == "vote") voteCoroutine(body, vm, message, sending, voteErr, voteOk, voteFeedback, inputSub, voted)
                else submitRequest(vm, message, sending, voteErr, voteOk, voteFeedback, inputSub, voted, action, body)
                // The reload runs only if the send left no error, so a failed vote keeps this
                // submission on screen with the warning.
                if (voteErr.value == null) loadCouncilNext(vm, loading, status, reason)
            }
        }
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.styledText(sub.name ?: "—", 15, colors.text, true)
            // A photo path starting with "/" is joined to EndpointRegistry.apiUrl; a full address
            // is used as given.
            sub.photo_url?.let { url ->
                Theme.ImageLoader(if (url.startsWith("/")) EndpointRegistry.apiUrl + url else url, Modifier.fillMaxWidth().height(220.dp))
            }
            sub.descr?.takeIf { it.isNotEmpty() }?.let { Theme.styledText(it, 12, colors.textSecondary) }
            (voteErr.value ?: voteFeedback.value ?: message.value)?.let { Theme.styledText(it, 12, if (voteErr.value != null) colors.warning else colors.accent) }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The buttons stay disabled while a send or the reload after it is running.
                val enabled = !sending.value && !loading.value
                Theme.chip(LocalizedText.localize("ДА", "YES"), colors.accent, enabled = enabled, modifier = Modifier.weight(1f), minHeight = 40.dp) { decide("vote", "yes") }
                Theme.chip(LocalizedText.localize("НЕТ", "NO"), colors.danger, enabled = enabled, modifier = Modifier.weight(1f), minHeight = 40.dp) { decide("vote", "no") }
                Theme.chip(LocalizedText.localize("ПРОПУСТИТЬ", "SKIP"), colors.textSecondary, enabled = enabled, modifier = Modifier.weight(1f), minHeight = 40.dp) { decide("skip", null) }
            }
        }
    }
}

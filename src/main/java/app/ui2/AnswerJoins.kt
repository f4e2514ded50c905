package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.json.JSONObject

// ---- answering a route's step (missionsScreen calls missionAnswer under an active route's row) ----

/** A step of a route as missions/near gives it (the card's "steps"); null for anything else. */
fun missionStep(json: Any?): MissionStep? = (json as? JSONObject)?.let { s ->
    val p = s.optJSONObject("portal")
    MissionStep(
        s.optInt("idx"), JsonUtils.optStringOrNull("action", s), JsonUtils.optStringOrNull("question", s),
        p?.let { MissionPoint(it.optInt("id"), JsonUtils.optStringOrNull("name", it), JsonUtils.optFiniteDouble("lat", it), JsonUtils.optFiniteDouble("lon", it), JsonUtils.optStringOrNull("photo_url", it)) },
        JsonUtils.optBooleanOrNull("done", s), JsonUtils.optBooleanOrNull("next", s),
    )
}

/**
 * The route's step awaited now (as RouteDetailContent picks it): its spot and question, a field and ANSWER: CacheUpdateTask
 * sends it at the step's spot (GameScreens2.submitAnswer: /v1/missions/answer) and keeps the reply per step; a right
 * answer reloads the routes, so the row's progress moves on.
 */
@Composable
fun missionAnswer(viewModel: GameViewModel, card: MissionCard) {
    val step = card.steps.orEmpty().mapNotNull(::missionStep)
        .firstOrNull { (it.unlocked == true || card.ordered != true) && it.visited != true } ?: return
    val question = step.question
    val palette = ThemeColors.currentTheme()
    // The step's spot is named even when it asks nothing (RouteDetailContent's NEXT names it).
    Theme.styledText("${step.idx + 1}. " + (step.place?.name ?: "") + (question?.let { ": $it" } ?: ""), 12, palette.text, modifier = Modifier.padding(start = 12.dp))
    if (question == null) return
    val portal = viewModel.portals.firstOrNull { it.id == step.place?.pointId } ?: return
    val scope = rememberCoroutineScope()
    val cache = remember { mutableStateMapOf<String, Any?>() }
    val pending = remember { mutableStateMapOf<String, Any?>() }
    val sending = remember { mutableStateOf<Any?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val input = remember(step.idx) { mutableStateOf("") }
    val key = "${card.id}:${step.idx}"
    Column(Modifier.padding(start = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            BasicTextField(input.value, { input.value = it }, Modifier.weight(1f).background(palette.surface).padding(6.dp), textStyle = TextStyle(color = palette.text))
            Theme.chip(text = LocalizedText.localize("ОТВЕТИТЬ", "ANSWER"), enabled = sending.value == null, onClick = {
                sending.value = key; pending[key] = input.value; error.value = null
                scope.launch {
                    runCatching { CacheUpdateTask(viewModel, card, step, portal, input.value, cache, key, pending, sending) }
                        .onFailure { sending.value = null; error.value = viewModel.describeError(it) }
                    if ((cache[key] as? Pair<*, *>)?.first == true) viewModel.loadNearMissions(true)
                }
            })
        }
        // The reply to the last answer: right, wrong, or why it was not taken (too far, not a step).
        (cache[key] as? Pair<*, *>)?.let { (ok, reply) ->
            val result = (reply as? JSONObject)?.optString("result").orEmpty()
            Theme.styledText(
                when {
                    ok == true -> LocalizedText.localize("Верно", "Right")
                    result == "wrong" -> LocalizedText.localize("Неверно", "Wrong")
                    result == "too_far" -> Strings.tooFarMessage((reply as? JSONObject)?.optDouble("dist_m"), (reply as? JSONObject)?.optDouble("range_m"))
                    else -> Strings.errorMessage()
                }, 12, if (ok == true) palette.accent else palette.danger,
            )
        }
        error.value?.let { Theme.styledText(it, 12, palette.danger) }
    }
}

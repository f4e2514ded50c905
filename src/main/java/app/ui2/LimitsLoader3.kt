package app.ui2

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

suspend fun CoroutineScope.LimitsLoader3(gameViewModel: GameViewModel) {
  // Runs at most until a status is set.
  if (SubmitQueue.getStatus() != null) return
  // A failed request or non-object reply leaves status unset, so a later call retries.
  val limitsJson = runCatching {
    gameViewModel.requestJson(RegistrationTask2(1), false) as JSONObject
  }.getOrNull()
  if (limitsJson != null) SubmitQueue.setStatus(SubmitRulesParser.parse(JsonUtils.optJsonObjectOrNull("limits", limitsJson)))
}

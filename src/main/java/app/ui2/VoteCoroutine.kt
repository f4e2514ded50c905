/*
 * Forwards a vote to submitRequest with the screen's state holders and the "vote" action. A null
 * body makes the !! throw.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import org.json.JSONObject

suspend fun voteCoroutine(
    body: JSONObject?,
    vm: GameViewModel,
    message: MutableState<String?>,
    sending: MutableState<Boolean>,
    voteErr: MutableState<String?>,
    voteOk: MutableState<Boolean>,
    voteFeedback: MutableState<String?>,
    inputSub: MutableState<AuthSuccessResponse.SubFeedbackVoted?>,
    voted: MutableState<String?>
) {
        GameScreens4.submitRequest(vm, message, sending, voteErr, voteOk, voteFeedback, inputSub, voted, "vote", body!!)
}

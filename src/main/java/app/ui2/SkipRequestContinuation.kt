/*
 * Builds a JSON body holding the subscription id under sub_id. It passes that body to
 * submitRequest as a skip request, together with the view model and all seven state holders.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal suspend fun skipRequestContinuation(
    subscription: ModSub,
    client: GameViewModel,
    callbackOne: MutableState<Any?>,
    callbackTwo: MutableState<Any?>,
    callbackThree: MutableState<Any?>,
    callbackFour: MutableState<Any?>,
    callbackFive: MutableState<Any?>,
    callbackSix: MutableState<Any?>,
    callbackSeven: MutableState<Any?>,
) {
    val body = JSONObject().put("sub_id", subscription.id)
    submitRequest(client, callbackOne, callbackTwo, callbackThree, callbackFour, callbackFive, callbackSix, callbackSeven, "skip", body)
}

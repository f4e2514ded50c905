/*
 * Forwards a request body and its options to the view model's sendRequest, always passing false
 * last.
 */
package app.ui2

import org.json.JSONObject

suspend fun parseResponseCoroutine(viewModel: GameViewModel, body: JSONObject, flag: Boolean, index: Int, action: RequestAction): Any? {
    GameViewModel.levelEnergyCosts
    return viewModel.sendRequest(body, flag, index, action, false)
}

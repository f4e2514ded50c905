/*
 * Passes every argument unchanged to sendRequest and returns its result.
 */
package app.ui2

import org.json.JSONObject

suspend fun parseCoroutine(vm: GameViewModel, sessionId: String, params: JSONObject, permission: PendingSlots, forecast: Boolean): Any? {
    return sendRequest(vm, sessionId, params, permission, forecast)
}

/*
 * Hands its JSON payload to the view model's sendPayload when run, suspending until the call
 * returns.
 */
package app.ui2

import org.json.JSONObject

class PackUploadTask(
    val service: GameViewModel,
    val payload: JSONObject
) {
    suspend fun run() {
        service.sendPayload(payload, 30)
    }
}

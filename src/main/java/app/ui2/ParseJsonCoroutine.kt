/*
 * Suspending wrapper returning ApiClient.parse's result for the held JSONObject.
 */
package app.ui2

import org.json.JSONObject

class ParseJsonCoroutine(private val json: JSONObject) {
    suspend operator fun invoke(): Any? {
        return ApiClient.parse(json)
    }
}

/*
 * Posts payload through ApiClient.postJson under the request's id and returns its result.
 */
package app.ui2

import org.json.JSONObject

class JsonRequestSender(
  val request: SubItem,
  val payload: JSONObject,
) {
  suspend operator fun invoke(): Any? = ApiClient.postJson(request.id, payload)
}

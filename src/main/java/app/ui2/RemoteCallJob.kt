/*
 * Suspends on an API request with the given key and JSON payload and returns its result.
 */
package app.ui2

import org.json.JSONObject

private class RemoteCallJob(private val key: String, private val payload: JSONObject) { suspend fun run(): Any? = ApiClient.request(key, payload) }

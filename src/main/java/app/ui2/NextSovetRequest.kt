/*
 * Posts an empty JSON object to the next-sovet endpoint and returns the untyped reply.
 */
package app.ui2

import org.json.JSONObject

class NextSovetRequest {
    suspend fun run(): Any = ApiClient.post("/v1/sovet/next", JSONObject())
}

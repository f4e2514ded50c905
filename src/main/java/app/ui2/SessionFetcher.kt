/*
 * Posts an empty JSON body to /v1/auth/session and logs any failure except coroutine cancellation,
 * which it rethrows.
 */
package app.ui2

import java.util.concurrent.CancellationException
import org.json.JSONObject

private suspend fun GameViewModel.fetchSession() {
        try {
            ApiClient.request("/v1/auth/session", JSONObject())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log("auth/session: ${GameViewModel.errorsByKey(e)}")
        }
    }

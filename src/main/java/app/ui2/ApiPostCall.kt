/*
 * Serializes the JSON body and sends it with the HTTP method held in partName to the API base URL
 * plus path. It returns the response text for 2xx codes and throws HttpException or IOException
 * otherwise. When a progress callback is present, the body reports progress, the upload client is
 * used and the call is exposed as ApiClient.activeUpload. Every call stays in
 * ApiClient.activeCalls until it ends.
 */
package app.ui2

import android.os.SystemClock
import java.io.IOException
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ApiPostCall(val signer: ((Float) -> Unit)?, val path: String, val partName: String, val body: JSONObject) {
    suspend fun send(): String {
        val bytes = this.body.toString().toByteArray()
        // Only a non-null signer selects the progress-reporting body; otherwise the bytes are sent
        // as a plain JSON body.
        val requestBody: RequestBody = if (this.signer != null) ProgressRequestBody(bytes, ApiClient.jsonMediaType, this.signer) else bytes.toRequestBody(ApiClient.jsonMediaType)
        val request = Request.Builder().apply {
            url("${EndpointRegistry.apiUrl}${this@ApiPostCall.path}")
            method(this@ApiPostCall.partName, requestBody)
        }.build()
        // Reset before sending, so after an I/O failure lastStatusCode stays 0 instead of keeping
        // an older code.
        ApiClient.lastStatusCode = 0
        val startedAt = SystemClock.elapsedRealtime()
        val httpCall = (if (this.signer != null) ApiClient.clients().uploadClient else ApiClient.clients().plainClient).newCall(request)
        if (this.signer != null) ApiClient.activeUpload = httpCall
        val set = ApiClient.activeCalls
        set.add(httpCall)
        try {
            // execute() blocks the calling thread until headers arrive or the transport fails.
            val response = httpCall.execute()
            val path = this.path
            return response.use {
                // A missing body reads as an empty string, which also becomes the error text.
                val string = it.body?.string() ?: ""
                ApiClient.lastStatusCode = it.code
                ApiClient.onResponse(it, path)
                val i = it.code
                // For example, 204 is returned as text, while 199 or 304 is recorded and thrown
                // with the body.
                if (i < 200 || i >= 300) {
                    Telemetry.recordApiError(path, i, string, (SystemClock.elapsedRealtime() - startedAt))
                    throw HttpException(it.code, string)
                }
                string
            }
        } catch (ioException: IOException) {
            // A status of 0 and a null body mark a transport failure in telemetry.
            Telemetry.recordApiError(this.path, 0, null, (SystemClock.elapsedRealtime() - startedAt))
            // О сбое ввода-вывода сообщаем только для запросов без колбэка прогресса.
            if (!httpCall.isCanceled() && this.signer == null) EndpointRegistry.onIoFailure(EndpointKind.API, ioException)
            throw ioException
        } finally {
            // This runs for success, HttpException and IOException alike, so a finished call never
            // stays in the shared set.
            set.remove(httpCall)
            if (this.signer != null) ApiClient.activeUpload = null
        }
    }
}

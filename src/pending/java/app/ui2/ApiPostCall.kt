package app.ui2

import android.os.SystemClock
import java.io.IOException
import org.json.JSONObject

class ApiPostCall(val signer: ((Long) -> Unit)?, val path: String, val partName: String, val body: JSONObject) {
    suspend fun send(): String {
        val bytes = this.body.toString().toByteArray()
        // With a signer the body is wrapped to report upload progress. Without one it is sent as
        // plain bytes.
        val requestBody: d5.A_2 = if (this.signer != null) ProgressRequestBody(bytes, ApiClient.jsonMediaType, this.signer) else d5.b_2.c(6, ApiClient.jsonMediaType, bytes)
        val request = A.o_2(8).apply {
            J("https://api.cartly.example${this@ApiPostCall.path}")
            y(this@ApiPostCall.partName, requestBody)
        }.i()
        // The status is reset so a failure before any response leaves it at 0.
        ApiClient.lastStatusCode = 0
        val startedAt = SystemClock.elapsedRealtime()
        // Calls with a signer go through the upload client and are exposed as activeUpload until
        // they finish.
        val httpCall = h5.i_2(if (this.signer != null) ApiClient.clients().uploadClient as d5.x else ApiClient.clients().plainClient as d5.x, request)
        if (this.signer != null) ApiClient.activeUpload = httpCall
        val set = ApiClient.activeCalls
        set.add(httpCall)
        try {
            val response = httpCall.f()
            val path = this.path
            return response.use {
                val string = it.S?.k() ?: ""
                ApiClient.lastStatusCode = it.P
                ApiClient.onResponse(it, path)
                val i = it.P
                // Any non-2xx status is recorded with its body and elapsed milliseconds, then
                // thrown as HttpException.
                if (i < 200 || i >= 300) {
                    Telemetry.instance.recordApiError(path, i, string, (SystemClock.elapsedRealtime() - startedAt))
                    throw HttpException(it.P, string)
                }
                string
            }
        } catch (ioException: IOException) {
            // I/O failures are recorded with status 0 and no body.
            Telemetry.instance.recordApiError(this.path, 0, null, (SystemClock.elapsedRealtime() - startedAt))
            // О сбое ввода-вывода сообщаем только для запросов без колбэка прогресса.
            if (!httpCall.Y && this.signer == null) EndpointRegistry.onIoFailure(EndpointKind.API, ioException)
            throw ioException
        } finally {
            // This runs on every exit path, so activeCalls never keeps a finished call.
            set.remove(httpCall)
            if (this.signer != null) ApiClient.activeUpload = null
        }
    }
}

/*
 * An OkHttp request body that writes an in-memory byte array to the sink in 16 KiB chunks. After
 * each chunk it posts the fraction written so far to the main thread.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressRequestBody(
    private val bytes: ByteArray,
    private val mediaType: MediaType,
    @JvmField val onProgress: (Float) -> Unit
) : RequestBody() {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun contentType() = mediaType

    override fun contentLength() = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        val total = bytes.size
        var sent = 0
        var lastReported = -1
        while (sent < total) {
            val chunk = minOf(CHUNK, total - sent)
            sink.write(bytes, sent, chunk)
            sent += chunk
            // A callback is posted only when the whole percentage changes. For a 10 MB body, about
            // six chunks pass between posts. An empty array writes nothing and never reports.
            val percent = ((sent.toLong() * 100) / total).toInt()
            if (percent != lastReported) {
                lastReported = percent
                val fraction = sent.toFloat() / total.toFloat()
                // The fraction reflects bytes handed to the sink, and the callback runs later on
                // the main looper.
                mainHandler.post { onProgress(fraction) }
            }
        }
    }

    private companion object {
        const val CHUNK = 16 * 1024
    }
}

package app.stream

import app.ui2.GameViewModel
import app.ui2.StreamEndReason
import app.ui2.StreamSession
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okio.BufferedSource

/**
 * Reads the `/v1/stream` event stream (server-sent events) line by line: `id:` lines move the
 * stream's revision, each event goes to [owner] on the main thread, comment lines only keep the
 * connection alive. When the server ends the stream, [result] becomes [StreamEndReason.CLOSED];
 * a failure leaves it as it was and reaches the caller.
 */
class StreamReader(
    private val scope: CoroutineScope,
    private val result: Ref.ObjectRef<Any?>,
    private val owner: GameViewModel,
) {
    operator fun invoke(source: BufferedSource) {
        var event: String? = null
        val data = StringBuilder()
        var first = true
        while (scope.isActive) {
            val line = source.readUtf8Line() ?: run {
                result.element = StreamEndReason.CLOSED
                return
            }
            if (first) {
                // The stream is open: the next drop starts its backoff again.
                first = false
                StreamSession.active = true
                StreamSession.fastRetry = true
            }
            when {
                line.isEmpty() -> {
                    dispatch(event, data.toString())
                    event = null
                    data.setLength(0)
                }
                line.startsWith(":") -> {}
                line.startsWith("event:") -> event = line.substring(6).trim()
                line.startsWith("data:") -> {
                    if (data.isNotEmpty()) data.append('\n')
                    data.append(line.substring(5).trimStart())
                }
                line.startsWith("id:") -> line.substring(3).trim().toIntOrNull()?.let { StreamSession.revision = it }
            }
        }
    }

    private fun dispatch(event: String?, data: String) {
        if (event == null && data.isEmpty()) return
        StreamSession.tickCount++
        val name = event ?: "message"
        StreamSession.mainHandler.post { owner.onStreamEvent(name) }
    }
}

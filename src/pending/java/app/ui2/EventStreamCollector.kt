@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import app.stream.StreamReader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient
import okhttp3.internal.connection.RealCall

class EventStreamCollector(
    val token: String,
    val resultRef: Ref.ObjectRef<Any?>,
    val eventHandler: GameViewModel,
) {
    /**
     * Returns DROPPED unless the reader replaces result while consuming the stream.
     */
    suspend fun collect(context: CoroutineScope): Any? {
        val result = Ref.ObjectRef<Any?>()
        result.element = SpotState.DROPPED
        val bJob: Job? = context.coroutineContext[Job]
        val bInt: Number? = StreamSession.lastRevision
        val reader = StreamReader(context, result, this.eventHandler)
        val event = d5.s_2()
        event.d(null, "${EndpointRegistry.apiUrl}${StreamSession.path}")
        val url = event.b().f()
        url.a("token", this.token)
        // The last revision is truncated to Int and sent both here and as the Last-Event-ID
        // header.
        bInt?.let { url.a("last_rev", it.toInt().toString()) }
        val request: d5.t_2 = url.b()
        val builder = A.o_2(8).apply {
            this.N = request
            o()
            bInt?.let { w("Last-Event-ID", it.toInt().toString()) }
        }
        val call = RealCall(ApiClient.clients().streamClient as OkHttpClient, builder.i())
        // The call is published before it executes, so the caller can reach it while it blocks.
        resultRef.element = call
        // If the coroutine's job is already inactive, the call is not stored as the session
        // connection.
        if (bJob != null && !bJob.isActive) {
            call.d()
        } else {
            StreamSession.connection = call
        }
        val set = ApiClient.activeCalls
        set.add(call)
        val response = try {
            call.f()
        } catch (throwable: Throwable) {
            set.remove(call)
            throw throwable
        }
        try {
            response.use {
                val code = it.P
                val responseBody = it.S
                // Only exactly 200 is accepted. The error keeps at most the last 200 characters of
                // the body.
                if (code != 200) {
                    throw HttpException(
                        it.P,
                        responseBody?.let { body -> body.k().takeLast(200) } ?: "",
                    )
                }
                responseBody?.j()?.let { source -> reader.invoke(source) }
            }
        } catch (throwable: Throwable) {
            set.remove(call)
            throw throwable
        }
        // The call is removed from activeCalls on success as well as in both failure paths.
        set.remove(call)
        return result.element
    }

}

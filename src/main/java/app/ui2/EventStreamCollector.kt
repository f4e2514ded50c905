/*
 * Opens a GET event stream and passes its body source to StreamReader together with the view
 * model. It returns whatever value the reader leaves in the shared result. The suppression lets
 * the code build OkHttp's internal RealCall directly. The call is stored in resultRef and, unless
 * the coroutine's job is already inactive, in StreamSession.connection. While running, it sits in
 * ApiClient.activeCalls, and each exit path removes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import app.stream.StreamReader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.internal.connection.RealCall

class EventStreamCollector(
    val token: String,
    val resultRef: Ref.ObjectRef<Any?>,
    val eventHandler: GameViewModel,
) {
    suspend fun collect(context: CoroutineScope): Any? {
        val result = Ref.ObjectRef<Any?>()
        // DROPPED is what the caller receives if the reader never stores another value.
        result.element = StreamEndReason.DROPPED
        val bJob: Job? = context.coroutineContext[Job]
        // A known revision is sent twice, as the last_rev query parameter and as the Last-Event-ID
        // header, each truncated to an int; for example, 41.7 becomes "41".
        val bInt: Number? = StreamSession.lastRevision
        val reader = StreamReader(context, result, this.eventHandler)
        val event = "${EndpointRegistry.apiUrl}${StreamSession.path}".toHttpUrl()
        val url = event.newBuilder()
        url.addQueryParameter("token", this.token)
        bInt?.let { url.addQueryParameter("last_rev", it.toInt().toString()) }
        val request: okhttp3.HttpUrl = url.build()
        val builder = okhttp3.Request.Builder().apply {
            url(request)
            get()
            bInt?.let { header("Last-Event-ID", it.toInt().toString()) }
        }
        val call = RealCall(ApiClient.clients().streamClient as OkHttpClient, builder.build(), false)
        resultRef.element = call
        // With an already inactive job, the call is cancelled and never recorded as the session
        // connection.
        if (bJob != null && !bJob.isActive) {
            call.cancel()
        } else {
            StreamSession.connection = call
        }
        val set = ApiClient.activeCalls
        set.add(call)
        val response = try {
            call.execute()
        } catch (throwable: Throwable) {
            set.remove(call)
            throw throwable
        }
        try {
            response.use {
                val code = it.code
                val responseBody = it.body
                // Any code other than 200 throws with at most the last 200 characters of the body.
                if (code != 200) {
                    throw HttpException(
                        it.code,
                        responseBody?.let { body -> body.string().takeLast(200) } ?: "",
                    )
                }
                // A null body skips reading, leaving the default DROPPED result.
                responseBody?.source()?.let { source -> reader.invoke(source) }
            }
        } catch (throwable: Throwable) {
            set.remove(call)
            throw throwable
        }
        set.remove(call)
        return result.element
    }

}

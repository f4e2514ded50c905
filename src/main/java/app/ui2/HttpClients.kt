package app.ui2

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The HTTP clients of the API: plain calls, uploads and the event stream. Every client moves
 * requests onto the current base of EndpointRegistry; plain and upload calls fail over to another
 * API domain.
 */
class HttpClients(val plainClient: OkHttpClient, val uploadClient: OkHttpClient, val streamClient: OkHttpClient) {
    val client: OkHttpClient get() = plainClient
    val okHttp: OkHttpClient get() = plainClient
    val httpClient: OkHttpClient get() = plainClient

    companion object {
        private val shared by lazy {
            val plain = OkHttpClient.Builder()
                .connectTimeout(12L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .addInterceptor(AppInterceptor(1))
                .addInterceptor(EndpointRegistry.probeFirst)
                .addInterceptor(EndpointRegistry.probeSecond)
                .build()
            val upload = plain.newBuilder().writeTimeout(120L, TimeUnit.SECONDS).build()
            val stream = OkHttpClient.Builder()
                .connectTimeout(12L, TimeUnit.SECONDS)
                .readTimeout(0L, TimeUnit.SECONDS)
                .addInterceptor(AppInterceptor(2))
                .addInterceptor(EndpointRegistry.probeFirst)
                .build()
            HttpClients(plain, upload, stream)
        }

        val client: Lazy<OkHttpClient> = lazy { shared.plainClient }

        fun bundle(): HttpClients = shared
    }
}

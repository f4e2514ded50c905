package app.ui2

import okhttp3.Request

// Минимальная поддерживаемая версия приложения из ответа /health; null при ошибке или пустом значении.
suspend fun fetchMinAppVersion(): String? {
  val request = Request.Builder().url("${EndpointRegistry.apiUrl}/health").get().build()
  // use closes the response. A non-2xx status returns null from the whole function without reading
  // the body.
  val resp = ApiClient.execute("/health", true) { request }.use { r ->
    if (r.code !in 200..299) return null
    val bodyStr = r.body?.string().orEmpty()
    JsonUtils.optStringOrNull("min_app_version", ApiClient.parseJson(bodyStr))?.takeIf { it.isNotBlank() }
  }
  return resp
}

/** Reads `min_app_version` of `/health` ([fetchMinAppVersion]). */
class MinAppVersionFetcher(private val kind: Int) : suspend (kotlinx.coroutines.CoroutineScope) -> String? {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): String? = fetchMinAppVersion()
}

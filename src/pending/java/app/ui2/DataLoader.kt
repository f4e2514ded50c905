package app.ui2

class DataLoader(
  val apiKey: String,
  val locale: String,
  val forceRefresh: Boolean,
) {
  /**
   * All three arguments go unchanged to ApiClient.load.
   */
  suspend operator fun invoke(): Any = ApiClient.load(apiKey, locale, forceRefresh)
}

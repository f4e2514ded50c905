package app.ui2

class DataLoader(
  val apiKey: String,
  val locale: String,
  val forceRefresh: Boolean,
) {
  /** The form callers pass a fourth argument, which is not used. */
  @Suppress("UNUSED_PARAMETER")
  constructor(apiKey: String, locale: String, forceRefresh: Boolean, unused: Any?) : this(apiKey, locale, forceRefresh)

  /**
   * All three arguments go unchanged to ApiClient.load.
   */
  suspend operator fun invoke(): Any = ApiClient.load(apiKey, locale, forceRefresh)
}

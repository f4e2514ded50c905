package app.ui2

/**
 * One-time Telegram link code with its expiry and deep link.
 */
data class TelegramCode(
    val code: String,
    val expiresAt: Double? = null,
    val deeplink: String? = null,
) {
    /**
     * The companion is empty; members can be added to it as extensions.
     */
    companion object
}

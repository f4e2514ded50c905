/*
 * Carries a nonce, a Profile and an optional delete_at value, plus an empty companion.
 */
package app.ui2

data class DeleteResponse(val nonce: String, val me: Profile, val delete_at: Double?) { companion object }

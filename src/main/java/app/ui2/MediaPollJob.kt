/*
 * Reloads the media tab at most once per 20 seconds, stamping the time before loading.
 */
package app.ui2

internal suspend fun ModerationStore.pollMedia() {
    val now = System.currentTimeMillis()
    if (now - lastReportsUpdate >= 20_000L) { lastReportsUpdate = now; loadTab(MediaKind.MEDIA) }
}

package app.ui2

// Reloads the photos tab at most once every 20 seconds.
class PhotoSyncCheck(
    private val owner: ModerationStore,
) {
    suspend fun run() {
        val now = System.currentTimeMillis()
        if (now - owner.lastSubsUpdate < 20_000L) return
        // Stamped before loading, so a slow or failed load still blocks reloads for 20 s.
        owner.lastSubsUpdate = now
        owner.loadTab(MediaKind.PHOTOS)
    }
}

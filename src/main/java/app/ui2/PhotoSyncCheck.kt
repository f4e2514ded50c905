package app.ui2

// Reloads the photos tab at most once every 20 seconds.
class PhotoSyncCheck(
    private val owner: ModerationStore,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(owner: ModerationStore, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(owner)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        val now = System.currentTimeMillis()
        if (now - owner.lastSubsUpdate < 20_000L) return
        // Stamped before loading, so a slow or failed load still blocks reloads for 20 s.
        owner.lastSubsUpdate = now
        owner.loadTab(MediaKind.PHOTOS)
    }
}

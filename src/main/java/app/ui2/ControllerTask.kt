package app.ui2

// Work the overlay controller posts to the main thread, picked by kind.
class ControllerTask(private val owner: MapOverlayController, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // From postAtlasUpdate: clearing the flag lets the next update be queued.
            6 -> {
                owner.refreshPosted = false
                owner.updateAtlas()
            }
            // Kind 5 is posted after a style reload drops the cached layer states; what it ran is
            // not known.
            else -> {}
        }
    }
}

package app.ui2

/**
 * Callbacks the small jobs of AudioTask route: the camera pipeline's error callback (job 3) and
 * the reset of the endpoint list after the network changes (job 7).
 */
object Camera2CallbackRouter {
    @Volatile
    var errorReason: (() -> Unit)? = null

    fun resetAll() = EndpointRegistry.resetAll()
}

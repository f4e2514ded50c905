package app.ui2

// Authorize with "yandex", then clear busy and hand the resulting event on.
class LoadAndShow(
    private val repository: GoogleAuthController,
    private val apiKey: String,
    private val origin: String,
    private val destination: String,
) {
    suspend fun run() {
        val appContext = repository.app
        val event = appContext.authorize("yandex", apiKey, origin, destination) as MapEvent
        // Busy is cleared only if authorize returns a MapEvent; an exception, null or other type
        // skips this.
        repository.setBusy(false)
        repository.onAuthEvent(event, ActionDispatcher7(repository, 27, event))
    }
}

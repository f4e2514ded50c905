package app.ui2

// Resets the nick for the given report and passes the resulting event to the view model handler.
internal suspend fun refreshSession(repository: ModerationStore, source: ModNickReport, initialTarget: GameViewModel) {
    val result = repository.resetNick(source, false, "")
    // The cast throws ClassCastException if resetNick returns anything other than an EventBase.
    handleEvent(initialTarget, result as EventBase)
}

package app.ui2

// Resolves one photo, then passes the result on to the view model.
private suspend fun setState(moderation: ModerationStore, photo: ModPhoto, target: GameViewModel) {
    handleEvent(target, moderation.resolvePhoto(photo, true, ""))
}

package app.ui2

@Suppress("unused")
internal suspend fun FlagUpdater(repository: GameState, loadingState: s0.U_2<Boolean>) {
    // The refresh is awaited before loadingState is set to true.
    LinkPlanner.refresh(repository)
    val specialTypeSet = LinkPlanner.specialPortalTypes
    val highlightSpecial = true
    loadingState.value = highlightSpecial
}

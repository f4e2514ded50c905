/*
 * Resolves the request's nick with portals included and an empty string argument, then passes the
 * result to handleEvent.
 */
package app.ui2

suspend fun resultApplierCoroutine(repository: ModerationStore, request: ModNickRequest, target: GameViewModel) {
    handleEvent(target, repository.resolveNick(request, includePortals = true, ""))
}

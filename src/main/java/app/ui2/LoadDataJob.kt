/*
 * Returns whatever pollRewriteResult gives for the same view model, action and idempotency key.
 */
package app.ui2

private suspend fun loadDataJob(
    viewModel: GameViewModel,
    pendingAction: PendingAction,
    idempotencyKey: String
): Any? {
    return pollRewriteResult(viewModel, pendingAction, idempotencyKey)
}

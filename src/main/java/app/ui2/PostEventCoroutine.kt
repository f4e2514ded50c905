/*
 * Sends a single key-value pair through dropItems to the given endpoint.
 */
package app.ui2

private suspend fun postEvent(
    viewModel: GameViewModel,
    key: String,
    value: Int,
    endpoint: String,
) = dropItems(viewModel, mapOf(key to value), endpoint)

/*
 * Wraps a block runner around repository.retryOnScreenCall, always passing false as its flag.
 */
package app.ui2

internal fun screenCallRunner(repository: GameViewModel): suspend (suspend () -> Any?) -> Any? =
    { block -> repository.retryOnScreenCall(block, false) }

/*
 * Wraps a GameViewModel so that invoking it suspends on LinkPlanner.prepareLinks for that model.
 */
package app.ui2

class SuspendingCallTask(private val owner: GameViewModel) {
    suspend operator fun invoke() { LinkPlanner.prepareLinks(owner) }
}

/*
 * Suspending job that runs the view model's sync with a false argument.
 */
package app.ui2

class CapsuleRefreshJob (
    private val repository: GameViewModel,
) {

    suspend operator fun invoke(): Unit {
        repository.runSync(false)
    }
}

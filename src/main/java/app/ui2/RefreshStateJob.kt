/*
 * Triggers a sync on the view model by calling runSync with false.
 */
package app.ui2

class RefreshStateJob(private val repository: GameViewModel) {
    suspend fun run() {
        val levelEnergyCosts = GameViewModel.levelEnergyCosts
        repository.runSync(false)
    }
}

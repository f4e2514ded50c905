package app.ui2

import kotlinx.coroutines.CancellationException

/** Reloads the player and applies it when that player is still the active one. */
internal class TurnLimitJob(private val owner: GameViewModel, private val turnIndex: Int) {
    suspend fun run() {
        try {
            val refreshed = owner.callApi({ ApiClient.fetchMe() }, false).me
            // A reply for a different player is dropped.
            if (refreshed.id != turnIndex) return
            // The active player may have changed during the call, so this is checked again before
            // applying.
            if (owner.getPlayer()?.id == turnIndex) owner.applyState(refreshed, true)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLog.log("turn limits: ", GameViewModel.describeError(error), owner)
        }
    }
}

/*
 * After waiting 600 ms, opens the target's portal card unless another selection, a state value or
 * premium is active.
 */
package app.ui2

import kotlinx.coroutines.delay

private class SelectItemJob(private val map: GameViewModel, private val target: Portal) {
    suspend fun run() {
        delay(600L)
        val s = map
        if (s.getUiState2() != null || s.getSelectedSpot() != null || s.getPortal() != null ||
            s.getStateValue() != null || s.getPremium()) return
        // Prefers the current tile with the same id and falls back to the stored target.
        val live = s.tiles().find { it.id == target.id }
        s.setPortalCard(live ?: target)
    }
}

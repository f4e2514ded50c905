/*
 * Waits 250 ms, then shows the target as the portal card if no pickup or portal is set.
 */
package app.ui2

import kotlinx.coroutines.delay

private suspend fun SelectionApplier(game: GameViewModel, target: Portal) {
    delay(250)
    if (game.pickup == null && game.portal == null) {
        // Uses the matching tile from game.tiles when present, else the passed target.
        val fresh = game.tiles.firstOrNull { it.id == target.id }
        game.setPortalCard(fresh ?: target)
    }
}

/*
 * Clamps a requested count for the player's code to the room left under the request kind's limit,
 * then submits it through GameScreens.putCapsule.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState

internal suspend fun assignCountCoroutine(
    game: GameViewModel,
    player: ItemRef,
    request: ItemBox,
    limit: MutableIntState
): Any? {
    val spacing: String = player.code
    val tile: Int = limit.intValue
    val ambient: Int? = GameScreens.getKindLimit(game, request.kind)
    val vertical: Int = if (ambient != null) {
        // Example: kind limit 10 and merged counts summing to 7 leave edge 3, so a request of 5
        // becomes 3; an overfull total clamps edge to 0.
        val edge = maxOf(0, ambient - GameScreens.mergeCountMaps(game, request).values.sum())
        minOf(tile, edge)
    } else {
        minOf(tile, Int.MAX_VALUE)
    }
    val bundle = mapOf(spacing to vertical)
    return GameScreens.putCapsule(game, bundle, request)
}

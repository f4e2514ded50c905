package app.ui2

import java.util.LinkedHashMap

// Hands the map and item source to GameScreens.putCapsule.
class FlushMapJob(
    private val target: GameViewModel,
    private val items: LinkedHashMap<GameState, Boolean>,
    private val source: ItemBox,
) {
    /**
     * The map is passed by reference, not copied.
     */
    suspend fun run() {
        GameScreens.putCapsule(target, items, source)
    }
}

package app.ui2

import java.util.LinkedHashMap

class MapMergeTask(private val viewModel: GameViewModel, private val map: LinkedHashMap<Any, Any>, private val itemBox: ItemBox) : suspend (T4.v_2) -> Unit {
    /**
     * Delegates to GameScreens.takeCapsule with the captured view model, map and item box.
     */
    override suspend operator fun invoke(scope: T4.v_2) { GameScreens.takeCapsule(viewModel, map, itemBox) }
}

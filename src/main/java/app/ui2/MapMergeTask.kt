/*
 * Suspend task that hands the view model, the map and the item box to GameScreens.takeCapsule,
 * ignoring its coroutine scope.
 */
package app.ui2

import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope

class MapMergeTask(private val viewModel: GameViewModel, private val map: LinkedHashMap<Any, Any>, private val itemBox: ItemBox) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) { GameScreens.takeCapsule(viewModel, map, itemBox) }
}

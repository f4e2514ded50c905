/*
 * Composable content for an animated-visibility block that shows the code item list for host. It
 * passes the item list, both transition maps and a click handler to showCodeItemList.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class VisibilityContent3(private val host: GameViewModel, private val items: List<*>, private val enterTransition: SnapshotStateMap<Any?, Any?>, private val exitTransition: SnapshotStateMap<Any?, Any?>, private val slideIn: MutableState<*>, private val fadeOut: MutableState<*>, private val stateB: MutableState<*>) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        val d = NoOpAdapter.instance
        // The handler is rebuilt only when host changes.
        val handler = remember(host) { ClickHandler(exitTransition, enterTransition, host, slideIn, fadeOut, stateB) }
        // This task is created once and kept for as long as this call stays in composition.
        val action = remember { CacheClearTask(exitTransition, 4) }
        showCodeItemList(host, items, d, enterTransition, handler, action)
    }
}

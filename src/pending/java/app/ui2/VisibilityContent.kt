/*
 * Supplies the body of an animated visibility block that shows spot details for the selected
 * portal. On each composition it computes an offset and builds callbacks that are remembered over
 * the shared states and scope. It passes these, together with the optional spot and route
 * handlers, to GameScreens.spotDetails.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class VisibilityContent(
    private val density: Density,
    private val callbacks: PortalCallbacks?,
    private val minWidth: Float,
    private val store: GameState,
    private val selected: Portal,
    private val resetState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val leftState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Float>,
    private val registerRequestState: MutableState<Boolean>,
    private val rightState: MutableState<Boolean>,
) {
    @Composable
    fun invoke(
        p1: AnimatedVisibilityScope,
    ) {
        // Converts 12 dp to pixels and adds visibleState. At density 2 with a value of 10, the
        // result is 34 px.
        val l = with(density) { 12.dp.toPx() } + visibleState.value
        // Both handlers stay null when callbacks is null.
        val spot = callbacks?.onSpot
        val route = callbacks?.onRoute
        val body = Modifier.fillMaxWidth(1.0f)
        // The remember keys decide when a callback is rebuilt. onResult follows resetState, and
        // details follows all five inputs it captures.
        val onResult = remember(resetState) { StateResetAction(6, resetState) }
        val onDismiss = remember(store) { MapCallbacks2(24, store) }
        val details = remember(errorState, leftState, scope, store, selected) {
            ActionLambda2(
                scope,
                errorState,
                leftState,
                store,
                selected,
                6,
            )
        }
        // These have no keys, so they keep the states captured in the first composition even if
        // new state objects are passed later.
        val onRequestRegister = remember { StateResetAction(7, registerRequestState) }
        val register = remember { StateResetAction(8, rightState) }
        // The last argument is never below 132: a minWidth of 100 gives 132, and 200 gives 200.
        GameScreens.spotDetails(
            store,
            selected,
            l,
            onResult,
            onDismiss,
            details,
            onRequestRegister,
            body,
            spot,
            route,
            register,
            maxOf(132f, minWidth),
        )
    }
}

/*
 * Serves as a pointer-input block. For each gesture it runs a SwipeScrollEffect built from the
 * stored loader, states, routes, query and animatable, with null as the last argument.
 * awaitEachGesture starts the handler again for every new gesture.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class RouteLoadingJob(
    private val loadRoute: (Any?) -> Any?,
    private val state: MutableState<Any?>,
    private val context: LocationScope,
    private val onPick: (Any?) -> Any?,
    private val routes: ArrayList<Any?>,
    private val onRetry: MutableState<Any?>,
    private val query: String,
    private val onItem: MutableState<Any?>,
    private val filter: Animatable<*, *>,
    private val onError: MutableState<Any?>,
) : suspend (PointerInputScope) -> Unit {
    override suspend operator fun invoke(scope: PointerInputScope) {
        val handler = SwipeScrollEffect(
            loadRoute,
            state,
            context,
            onPick,
            routes,
            onRetry,
            query,
            onItem,
            filter,
            onError,
            null
        )
        // Suspends for as long as gestures keep arriving, so the return after it is reached only
        // when gesture handling stops.
        scope.awaitEachGesture(handler)
        return
    }

}

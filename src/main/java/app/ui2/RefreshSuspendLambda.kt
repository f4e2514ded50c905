/*
 * Suspending block that passes its GameViewModel to EndpointRegistry.longestMatch, ignoring its
 * scope.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

class RefreshSuspendLambda(
    val dimensionHeight: GameViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        EndpointRegistry.longestMatch(this.dimensionHeight)
    }
}

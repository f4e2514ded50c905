package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Runs only the step at stepCount - 1, which must be a CompletableDeferred; a zero count throws.
 */
internal suspend fun CoroutineScope.runLastStep(steps: Array<Deferred<Any?>>, stepCount: Int) {
    (steps[stepCount - 1] as CompletableDeferred<Any?>).await()
}

package app.ui2

import kotlinx.coroutines.CoroutineScope

/**
 * Runs only the step at stepCount - 1, which must be a T4.n_2; a zero count throws.
 */
internal suspend fun CoroutineScope.runLastStep(steps: Array<T4.m_2>, stepCount: Int) {
    (steps[stepCount - 1] as T4.n_2).r()
}

/*
 * Runs getMission for the given page, then sets the result flag only if that call returns without
 * throwing.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.resultFlagJob(
  repository: GameViewModel,
  pageIndex: Int,
  resultState: MutableState<Boolean>
) {
  getMission(repository, pageIndex)
  resultState.value = true
}

/*
 * Wraps one call to GameScreens2.loadSpot as a suspend block that a coroutine launcher can run.
 * The private function forwards the store, home tab state, portal, message list and three state
 * holders, and always passes false as the final flag. The class keeps the same arguments so that
 * invoke can make that call later.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

private suspend fun LoadAll(
  store: GameViewModel,
  state: MutableState<HomeTab>,
  request: Portal,
  cache: SnapshotStateList<Message>,
  first: MutableState<Thread?>,
  second: MutableState<IDs?>,
  third: MutableState<Boolean>,
) {
  GameScreens2.loadSpot(store, state, request, cache, first, second, third, false)
}

/** LoadAll in the launchable form Java callers pass to BuildersKt.launch; the last argument is the unused completion. */
class LoadAll(
  private val store: GameViewModel,
  private val state: MutableState<HomeTab>,
  private val request: Portal,
  private val cache: SnapshotStateList<Message>,
  private val first: MutableState<Thread?>,
  private val second: MutableState<IDs?>,
  private val third: MutableState<Boolean>,
  @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  /**
   * The scope argument is ignored, and each invoke repeats the same loadSpot call with the stored
   * arguments.
   */
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = LoadAll(store, state, request, cache, first, second, third)
}

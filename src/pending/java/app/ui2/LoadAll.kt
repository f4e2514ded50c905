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
  // The final flag passed to loadSpot is always false here.
  GameScreens2.loadSpot(store, state, request, cache, first, second, third, false)
}

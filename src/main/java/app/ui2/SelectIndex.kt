package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls [map] to [selection]'s index in [list] when the selection is in
 * the list and differs from the value held in [delta], which then takes it.
 */
suspend fun SelectIndex(
    selection: Int?,
    delta: MutableState<Int?>,
    map: LazyListState,
    list: ArrayList<Int>,
) {
  // A null selection counts as not in the list.
  val at = if (selection != null) list.indexOf(selection) else -1
  if (at < 0) return
  // Skips a second scroll to the same selection.
  if (delta.value == selection) return
  // The value is recorded before the scroll suspends.
  delta.value = selection
  map.animateScrollToItem(at)
}

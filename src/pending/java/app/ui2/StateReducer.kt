/*
 * Casts the untyped fields to whatever the current mode expects, so the meaning of each field
 * depends on mode. Mode 0 returns a pair of screen offsets or null. The other modes return Unit
 * and work only through MutableState writes, selection-map edits and a launched coroutine.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// One handler for three call sites, picked by [mode]: 0 projects a link
// target to a pair of screen offsets, 1 runs a sheet action on the picked
// keys, anything else toggles a key's selection on tap.
class StateReducer(
  val first: Any?,
  val text: Any?,
  val second: Any?,
  val list: Any?,
  val store: MutableState<Any?>,
  val holder: Any?,
  val state: Any?,
  val mode: Int,
) : (Any?) -> Any? {
  /**
   * Typed entry for the tap case: mode 2 falls into the else branch, and the sheet-request holder
   * becomes store.
   */
  constructor(
    first: SnapshotStateMap<String, Boolean>,
    text: String?,
    second: SnapshotStateMap<String, Boolean>,
    list: List<Int>,
    holder: PortalSelection,
    state: PortalRef?,
    store: MutableState<PortalSheetRequest?>,
  ) : this(first, text, second, list, store as MutableState<Any?>, holder, state, 2)

  override operator fun invoke(arg: Any?): Any? {
    when (mode) {
      0 -> {
        val to = arg as LatLon
        val w = GameScreens2.toMercator(to)
        // A non-null path means the anchor-to-target segment is clipped against it before
        // projection; a null path projects the target directly.
        val path = first as ArrayList<*>?
        val camera = state as Function1<*, *>
        val frame = list as MapFrame
        val snapLoc = store
        val mercBox = holder as MercatorBox
        if (path == null) {
          // A pair is returned only when both the anchor pixel and the projected end exist;
          // otherwise control falls through to the null at the end of this branch.
          val end = LinkPlanner.projectCandidate(frame, snapLoc, mercBox, camera, to.lat, to.lon)
          val anchorPx = text as Offset?
          if (anchorPx != null && end != null) {
            return Pair(anchorPx, end)
          }
        } else {
          val anchorMC = second as MercatorPoint
          val pair = GameScreens2.clipSegment(anchorMC, w, path)
          // The two numbers in the clipped pair are used as interpolation parameters between the
          // anchor and the target, and both resulting points must project for a pair to come back.
          if (pair != null) {
            val from = (pair.first as Number).toDouble()
            val until = (pair.second as Number).toDouble()
            val a = LinkPlanner.projectMercatorPoint(
              frame, snapLoc, mercBox, camera, GameScreens2.lerpPoint(anchorMC, w, from)
            )
            val b = LinkPlanner.projectMercatorPoint(
              frame, snapLoc, mercBox, camera, GameScreens2.lerpPoint(anchorMC, w, until)
            )
            if (a != null && b != null) {
              return Pair(a, b)
            }
          }
        }
        return null
      }
      1 -> {
        val action = arg as SheetAction
        val picked = first as SnapshotStateMap<String, Boolean>
        val keys = picked.keys
        // A key exists only when exactly one entry is picked. With zero or several picked, details
        // does nothing, and other actions still use all the keys.
        val key = keys.singleOrNull() as String?
        val details = SheetAction.DETAILS
        val ref = text as PortalRef
        val refId = ref.id
        if (action == details && key != null) {
          val kind = ItemKinds.kindOf(key)
          if (kind.tiered) {
            val prefix = kind.prefixes.firstOrNull { key.startsWith(it, false) }
            if (prefix != null) {
              val tier = key.removePrefix(prefix).toIntOrNull()
              if (tier != null && 1 <= tier.toInt()) {
              }
            }
          }
          if (key != "krona") {
            val suffixed = ItemKind.SUFFIXED.code
            if (kind.code == suffixed) {
              val last = key.split(*arrayOf("_")).lastOrNull() as String?
              if (last != null) {
                setOf(*arrayOf("c", "r", "vr")).contains(last)
              }
            }
          }
          // A key of the form key:<n> with a numeric n opens the portal sheet on that single id
          // and returns early; for example, "key:42" gives ids [42] at index 0.
          val number = if (key.startsWith("key:", false)) {
            key.drop(4).toIntOrNull()
          } else {
            null
          }
          if (number != null) {
            store.value = PortalSheetRequest(listOf(number.toInt()), 0, refId)
            return Unit
          }
        }
        val others = second as SnapshotStateMap<String, Boolean>
        val vm = list as GameViewModel
        if (action == details) {
          if (key != null) {
            // A key with no held count is treated as a count of 0.
            val count = GameScreens.itemCounts(vm, ref)[key]
            val selected = GameScreens.selectedCount(others, key, count ?: 0)
            (holder as MutableState<Any?>).value = ItemDetailRequest(key, refId, selected)
          }
        } else {
          // Any action other than details gathers the picked keys and the second map into a
          // selection, and a null result leaves everything unchanged.
          val map = GameScreens.collectSelection(keys, others, SelectionMapper(1, vm, ref))
          if (map != null) {
            // TAKE clears the picked map before launching the transfer on the view model's scope.
            // Other actions are stored in state as a PendingAction.
            if (action == SheetAction.TAKE) {
              picked.clear()
              vm.viewModelScope.launch { TakeItems(vm, map, ref) }
            } else {
              (state as MutableState<Any?>).value = PendingAction(action, map)
            }
          }
        }
        return Unit
      }
      else -> {
        // While TapGate reports blocked, the tap changes nothing.
        if (!TapGate.blocked()) {
          TapEffects.play()
          val picked = first as SnapshotStateMap<String, Boolean>
          // When something is already picked, the tap toggles this key. A picked key is removed;
          // otherwise the key leaves the second map and enters the picked map, so this path never
          // leaves it in both.
          if (!picked.isEmpty()) {
            val key = text as String?
            if (picked.containsKey(key)) {
              picked.remove(key)
            } else {
              (second as SnapshotStateMap<String, Boolean>).remove(key)
              picked[key as String] = true
            }
          } else {
            val id = (holder as PortalSelection).id
            val ids = list as List<Int?>
            // With nothing picked, the sheet opens over all ids at this portal's position. An id
            // missing from the list gives -1, which is clamped to 0; for example, id 9 in [5, 7]
            // starts at index 0.
            val max = Math.max(0, ids.indexOf(id))
            val ref = state as PortalRef?
            store.value = PortalSheetRequest(ids, max, ref?.id)
          }
        }
        return Unit
      }
    }
  }
}

package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import org.json.JSONArray
import org.json.JSONObject

// The Kotlin-form call of the compiled ParcelListItem lambda (kept apart from AlbumAndBoardJoins: it needs ParcelListItem.kt).
/**
 * The board's lamp slots (ParcelListItem kind 0, the slot list) as a lazy list item: [lamps] the
 * counts per slot, [lampState] and [roundState] the toggled and dismissed slots, [selection],
 * [pencilKey], [albumKey] the picked slot and the keys that go with it.
 */
@Suppress("UNCHECKED_CAST")
@androidx.compose.runtime.Composable
fun androidx.compose.foundation.lazy.LazyItemScope.ParcelListItem(
    board: GameViewModel, compact: Boolean,
    lampState: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>, lamps: Map<String, Int>,
    roundState: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>,
    selection: androidx.compose.runtime.MutableState<Int?>, pencilKey: androidx.compose.runtime.MutableState<String?>,
    albumKey: androidx.compose.runtime.MutableState<String?>,
) {
    ParcelListItem(
        board, compact, lampState, lamps, roundState,
        selection as androidx.compose.runtime.MutableState<Any?>, pencilKey as androidx.compose.runtime.MutableState<Any?>,
        albumKey as androidx.compose.runtime.MutableState<Any?>, 0,
    ).invoke(this, androidx.compose.runtime.currentComposer, 0)
}

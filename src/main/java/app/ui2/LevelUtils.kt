package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.dp

/**
 * State readers and setters of the link and level pickers, reached as LevelUtils.X.
 */
object LevelUtils {
    /**
     * The stamp rows of the link panel, the first [count] of them (all when count is 0), in
     * [color] (a packed Color). The [targetId] row is tinted unless it is [activeId]; a tap picks
     * a row ([onPick]), and the [pendingId] row gets a ⟶ that links it ([onLink]).
     */
    @JvmStatic
    fun LinkPanel(
        rows: List<*>, color: Long, targetId: Int?, count: Int, activeId: Int?, pendingId: Int?,
        onPick: (Any?) -> Any?, onLink: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int,
    ) {
        val content: @androidx.compose.runtime.Composable () -> Unit = {
            LinkPanelRows(rows, androidx.compose.ui.graphics.Color(color.toULong()), targetId, count, activeId, pendingId, onPick, onLink)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed)
    }

    @androidx.compose.runtime.Composable
    private fun LinkPanelRows(
        rows: List<*>, color: androidx.compose.ui.graphics.Color, targetId: Int?, count: Int, activeId: Int?, pendingId: Int?,
        onPick: (Any?) -> Any?, onLink: (Any?) -> Any?,
    ) {
        val shown = rows.filterIsInstance<DrumRow>().let { if (count > 0) it.take(count) else it }
        androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxWidth()) {
            for (row in shown) {
                val tinted = targetId != null && row.id == targetId && row.id != activeId
                androidx.compose.foundation.layout.Row(
                    androidx.compose.ui.Modifier.fillMaxWidth()
                        .drawBehind { if (tinted) drawRect(color.copy(alpha = 0.04f)) }
                        .clickable { onPick(row) }
                        .padding(vertical = 6.dp, horizontal = 4.dp),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    androidx.compose.material3.Text(row.name, androidx.compose.ui.Modifier.weight(1f), color = if (row.id == activeId) color else androidx.compose.ui.graphics.Color.Unspecified, maxLines = 1)
                    androidx.compose.material3.Text(row.dist)
                    row.fields?.let { androidx.compose.material3.Text("△$it") }
                    if (row.id == pendingId) androidx.compose.material3.Text("⟶", androidx.compose.ui.Modifier.clickable { onLink(row) }.padding(horizontal = 8.dp), color = color)
                }
            }
        }
    }

    /** Ids the pickers have registered; their coroutines read it when they start. */
    @JvmField
    val registered: MutableSet<Int> = HashSet()

    /**
     * The item a drum row's list [state] rests on: the first visible one, or the next once it has
     * scrolled more than [threshold] pixels past the first.
     */
    @JvmStatic
    fun pageIndexFor(state: androidx.compose.foundation.lazy.LazyListState, threshold: Float): Int =
        state.firstVisibleItemIndex + if (state.firstVisibleItemScrollOffset > threshold) 1 else 0

    /** The value a state holds (a size, a zoom or a time). */
    @JvmStatic
    fun <T> readZoom(state: State<T>): T = state.value

    @JvmStatic
    fun readFloat(state: State<Float>): Float = state.value

    @JvmStatic
    fun readOffset(state: State<Offset>): Offset = state.value

    /** The offset a state holds, whether stored as an Offset or as its packed Long. */
    @JvmStatic
    fun offsetOf(state: State<*>): Offset = when (val v = state.value) {
        is Offset -> v
        is Long -> Offset(Float.fromBits((v ushr 32).toInt()), Float.fromBits(v.toInt()))
        else -> Offset.Zero
    }

    /** Whether a value is held. */
    @JvmStatic
    fun isSet(state: State<*>): Boolean = state.value != null

    /** Whether a positive count of pending steps is held. */
    @JvmStatic
    fun isPending(state: State<Int>): Boolean = state.value > 0

    /** Whether a selection has started (its start time is held). */
    @JvmStatic
    fun isSelecting(state: State<Long?>): Boolean = state.value != null

    /** Whether the picker is locked (the lock time is held). */
    @JvmStatic
    fun isLocked(state: State<Long?>): Boolean = state.value != null

    /** Shows text in textState, with errorState telling whether it is a refusal. */
    @JvmStatic
    fun setStatusText(textState: MutableState<Any?>, errorState: MutableState<Any?>, text: String, isError: Boolean) {
        textState.value = text
        errorState.value = isError
    }

    /** Drops the picked card and the open fan of the map's long-press picker. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun clearSelection(pathState: PathState, selectionState: MutableState<*>, trackState: MutableState<*>) {
        (selectionState as MutableState<Any?>).value = null
        (trackState as MutableState<Any?>).value = null
    }
}

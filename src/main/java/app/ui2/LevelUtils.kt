package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

/**
 * State readers and setters of the link and level pickers, reached as LevelUtils.X.
 */
object LevelUtils {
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

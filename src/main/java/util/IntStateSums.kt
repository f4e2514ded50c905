package util

import androidx.compose.runtime.MutableIntState

/** Small counter sums on compose int states. */
object Formatter {
    /** Adds [delta] to [state]. */
    fun add(state: MutableIntState, delta: Int) {
        state.intValue = state.intValue + delta
    }
}

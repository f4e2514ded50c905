package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Shared UI flags. */
object DefaultStates {
    /**
     * Raised while a progress runs past its end (above 1.01, see [ProgressSyncJob]); cleared before
     * the action that follows it runs.
     */
    @JvmField
    val defaultState: MutableState<Boolean> = mutableStateOf(false)
}

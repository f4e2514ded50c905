package app.ui2

import androidx.compose.runtime.MutableState

/** Uses the cube [id], then clears [showCompanion]. */
suspend fun GameViewModel.awaitAndSetFlag(id: Int?, showCompanion: MutableState<Boolean>) {
    // A null id throws here, and the flag is then left unchanged.
    useCube(id!!)
    showCompanion.value = false
}

package app.ui2

import androidx.compose.runtime.MutableState

class SourceLoader(
    val player: GameViewModel,
    val url: String,
    val sourceState: MutableState<String?>,
    val flagState: MutableState<Boolean>,
) {
    suspend fun load() {
        sourceState.value = chooseFaction(player, url)
        // The busy flag is cleared once the source result arrives, even a null one.
        flagState.value = false
    }
}

/*
 * Stores the result of changeFactionConfirmed in titleState, then clears flagState, and a null
 * result also empties messageState.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.ui2.changeFactionConfirmed as changeFaction

class TitleLoader(
    val player: GameViewModel,
    val url: String,
    val key: String,
    val titleState: MutableState<String?>,
    val flagState: MutableState<Boolean>,
    val messageState: MutableState<String>,
) {
    suspend fun load() {
        titleState.value = changeFaction(player, url, key)
        flagState.value = false
        // The check reads back the value just written, so it reflects this call's result.
        if (titleState.value == null) {
            messageState.value = ""
        }
    }
}

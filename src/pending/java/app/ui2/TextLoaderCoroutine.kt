package app.ui2

import androidx.compose.runtime.MutableState

class TextLoaderCoroutine(private val source: GameViewModel, private val id: Int, private val initialText: MutableState<String>, private val loading: MutableState<Boolean>) {
    /**
     * loading stays true if startMission throws, because it is cleared only afterwards.
     */
    suspend fun run() { initialText.value = GameScreens2.startMission(source, id); loading.value = false }
}

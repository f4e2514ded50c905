/*
 * Serves as a coroutine body that fetches text from GameScreens2.startMission for the model and
 * id, writes it into initialText, and then clears loading.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class TextLoaderCoroutine(private val source: GameViewModel, private val id: Int, private val initialText: MutableState<String>, private val loading: MutableState<Boolean>) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form the Java launchers call, with the (unused) continuation. */
    constructor(source: GameViewModel, id: Int, initialText: MutableState<String>, loading: MutableState<Boolean>, completion: Any?) : this(source, id, initialText, loading)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    /**
     * If startMission throws, loading stays true, because the assignment that follows it is
     * skipped.
     */
    suspend fun run() { initialText.value = GameScreens2.startMission(source, id); loading.value = false }
}

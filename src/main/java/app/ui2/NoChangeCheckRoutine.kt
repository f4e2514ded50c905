/*
 * Connects if needed, runs a sync, clears loading, then shows a localized "no change yet" message
 * if unchanged() still reports true.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.NoChangeCheckRoutine(model: GameViewModel, unchanged: () -> Boolean, loading: MutableState<Boolean>, message: MutableState<String?>) {
    if (!ApiClient.ready) model.connect()
    model.runSync(false)
    loading.value = false
    if (unchanged())
        message.value = LocalizedText.localize("Пока так же. Попробуй позже.", "No change yet. Try again later.")
}

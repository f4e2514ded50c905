package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.FetchNameStateRoutine(model: GameViewModel, number: Int, loading: MutableState<Int?>, result: MutableState<String?>, originals: MutableState<Set<Int>>) {
    val name = model.fetchName(number, false)
    loading.value = null
    // A null name adds the number to originals and plays an error haptic. Loading is cleared
    // either way.
    if (name != null) result.value = name
    else { Haptics.playError(); originals.value = originals.value + number }
}

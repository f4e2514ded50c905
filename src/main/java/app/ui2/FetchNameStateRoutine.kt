/*
 * Fetches a name for a number through GameViewModel and records the outcome in Compose states. The
 * class wraps the same routine as a suspend lambda over a HiddenPlayer's id.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.FetchNameStateRoutine(model: GameViewModel, number: Int, loading: MutableState<Int?>, result: MutableState<String?>, originals: MutableState<Set<Int>>) {
    val name = model.fetchName(number, false)
    // Loading is cleared before the outcome is checked, so it resets on both success and failure.
    loading.value = null
    // A null name plays an error haptic and adds the number to originals; the set union leaves
    // originals unchanged if the number is already there.
    if (name != null) result.value = name
    else { Haptics.playError(); originals.value = originals.value + number }
}

/** FetchNameStateRoutine in the launchable form Java callers pass to BuildersKt.launch: fetches the name of player.id. */
class FetchNameStateRoutine(
    private val model: GameViewModel,
    private val player: HiddenPlayer,
    private val loading: MutableState<Int?>,
    private val result: MutableState<String?>,
    private val originals: MutableState<Set<Int>>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.FetchNameStateRoutine(model, player.id, loading, result, originals)
}

/*
 * Consumes the view model's pending chat state once: it is nulled before the delay, so a second
 * call returns early instead of handling the same entry twice, and codeState takes the path before
 * any routing.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clears the hint, takes the pending entry from the view model and, after a
// short delay, routes "key:<n>" codes to the key-card request and every other
// entry to the entry state.
class CodeResolver(
    private val viewModel: GameViewModel,
    private val codeState: MutableState<String?>,
    private val resultState: MutableState<KeyCardRequest?>,
    private val entryState: MutableState<CodeEntry?>
) {
    suspend fun resolve() {
        if (viewModel.hintState.value != null) viewModel.hintState.value = null
        // A null chatState ends the call with only the hint cleared, writing none of the three
        // states.
        val state = viewModel.chatState ?: return
        viewModel.chatState = null
        codeState.value = state.path
        // codeState is already set here, so a state with no item changes only codeState.
        val chat = state.item ?: return
        delay(450)
        val code = chat.code
        val category = categoryOf(code)
        if (category.numbered) {
            val prefix = category.prefixes.firstOrNull { code.startsWith(it) }
            if (prefix != null) {
                val number = code.removePrefix(prefix).toIntOrNull()
                if (number != null && 1 <= number.toInt()) {
                }
            }
        }
        if (code != "krona") {
            if (category.id == CodeCategory.TIERED.id) {
                val suffix = code.split("_").lastOrNull()
                if (suffix != null) {
                    setOf("c", "r", "vr").contains(suffix)
                }
            }
        }
        // Example: "key:7" gives 7, while "key:" or "key:x" give null and fall through to
        // entryState, like any code without the prefix.
        val keyNumber = if (code.startsWith("key:")) code.drop(4).toIntOrNull() else null
        if (keyNumber != null) {
            resultState.value = KeyCardRequest(listOf(keyNumber), 0, chat.payload)
            // Returning keeps key codes out of entryState, so each call writes at most one of the
            // two result states.
            return
        }
        entryState.value = chat
    }
}

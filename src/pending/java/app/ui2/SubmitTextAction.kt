/*
 * On invoke, reads the draft for key. If no submission is in flight and the draft isn't blank, it
 * stores key in sendingKey and launches SubmitTextCoroutine with the text and the shared drafts,
 * results and sendingKey.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitTextAction(
    private val drafts: SnapshotStateMap<String, String>,
    private val key: String,
    private val scope: CoroutineScope,
    private val sendingKey: MutableState<String?>,
    private val model: GameViewModel,
    private val target: SubmitTarget,
    private val options: SubmitOptions,
    private val repo: Portal,
    private val results: SnapshotStateMap<String, String>
) : Function0<Unit> {
    override fun invoke() {
        // A missing draft becomes empty text, which the blank check below rejects.
        val text = drafts[key] ?: ""
        // Only one submission at a time, and never a blank draft.
        if (sendingKey.value == null && text.isNotBlank()) {
            // This is set before the launch, so a repeat invoke before the coroutine runs sees a
            // non-null key and does nothing.
            sendingKey.value = key
            scope.launch {
                SubmitTextCoroutine(
                    model,
                    target,
                    options,
                    repo,
                    text,
                    results,
                    key,
                    drafts,
                    sendingKey
                ).invoke()
            }
        }
    }
}

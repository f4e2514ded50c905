/*
 * Runs one rewrite attempt and turns its outcome into dialog state. A cooldown or block message
 * refuses without running the request, and padding keeps the total time at or above 1.5 s. Then
 * onDone gets the finish time, a delayed reset is launched in the onChanged scope, and onDismiss
 * receives the success or refusal state.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun RewriteCoroutine(
    viewModel: GameViewModel,
    action: Portal,
    authToken: String,
    onChanged: CoroutineScope,
    onDone: MutableState<Long>,
    tabIndex: Int,
    pendingAmbient: MutableState<Boolean>,
    rewritten: MutableState<Boolean>,
    text: MutableState<String?>,
    done: MutableState<Boolean>,
    onDismiss: MutableState<RewriteScanDialog?>,
) {
    val startedAt = System.currentTimeMillis()
    // A cooldown refusal is silent, while a block message also plays the rejected haptic and shows
    // a notice. RewriteRequest runs only when both checks return null.
    val result = viewModel.getCooldownMessage("rewrite")?.let { Refused(it) }
        ?: viewModel.checkBlocked("rewrite")?.let { message ->
            Haptics.playRejected()
            viewModel.showNotice(message)
            Refused(message)
        }
        ?: viewModel.runGuarded(RewriteRequest(viewModel, action, authToken, null))
    // Keep the scan animation on screen for at least 1.5 s
    val remaining = 1500L - (System.currentTimeMillis() - startedAt)
    // For example, a request that took 400 ms waits 1100 ms more, while one that took 2 s does not
    // wait.
    if (remaining > 0) delay(remaining)
    onDone.value = System.currentTimeMillis()
    onChanged.launch(block = DelayedResetCoroutine(tabIndex, pendingAmbient, rewritten, null))
    onDismiss.value = when (result) {
        is Rewritten -> {
            AudioEngine.play("rewritten", options = SoundOptions(0))
            Haptics.vibrate(
                LabelKind.IMPORTANT,
                listOf(
                    Measure(0.0, 0.9, 0.20),
                    Measure(0.18, 0.7, 0.90),
                    Measure(0.28, 0.9, 1.00),
                
                ),
                null,
            )
            text.value = result.faction
            done.value = true
            DoneState2(result.links, result.fields)
        }

        is Refused -> Refused2(result.text)
        Requested2 -> Refused2(Messages.rewriteFailed())
    }
}

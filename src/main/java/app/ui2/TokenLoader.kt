package app.ui2

import androidx.compose.runtime.MutableState

// Loads a token into the given states; a null result sets the error flag.
class TokenLoader(
    private val owner: GameViewModel,
    private val isLoading: MutableState<Boolean>,
    private val token: MutableState<String?>,
    private val error: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(owner: GameViewModel, isLoading: MutableState<Boolean>, token: MutableState<String?>, error: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(owner, isLoading, token, error)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        val t = GameScreens2.submitMission(owner)
        // Loading is cleared on success and failure alike; the error flag is only set here, never
        // reset.
        isLoading.value = false
        token.value = t
        if (t == null) {
            error.value = true
            Haptics.playAmbientPulse()
        }
    }
}

package app.ui2

import androidx.compose.runtime.MutableState

// Loads a token into the given states; a null result sets the error flag.
class TokenLoader(
    private val owner: GameViewModel,
    private val isLoading: MutableState<Boolean>,
    private val token: MutableState<String?>,
    private val error: MutableState<Boolean>,
) {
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

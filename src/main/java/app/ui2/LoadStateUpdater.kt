package app.ui2

import androidx.compose.runtime.MutableState

private class LoadStateUpdater(
    private val fromCache: Boolean,
    private val repo: GameViewModel,
    private val key: String,
    private val onMissing: () -> Unit,
    private val state: MutableState<Boolean>,
    private val resultState: MutableState<String?>,
) {
    suspend fun update() {
        val result = if (fromCache) repo.requestNick(key) else repo.saveNickname(key)
        // The loading flag clears before the result or onMissing is applied, on both paths.
        state.value = false
        if (result != null) resultState.value = result else onMissing()
    }
}

/** Saves [nick]: the first call sign, or with [hasNick] the request for a new one; [onDone] when it worked, else the text in [resultState]. */
suspend fun saveCallSign(repo: GameViewModel, hasNick: Boolean, nick: String, onDone: () -> Unit, busy: MutableState<Boolean>, resultState: MutableState<String?>) =
    LoadStateUpdater(hasNick, repo, nick, onDone, busy, resultState).update()

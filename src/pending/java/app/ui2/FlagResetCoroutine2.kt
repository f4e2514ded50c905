package app.ui2

import androidx.compose.runtime.MutableState

class FlagResetCoroutine2(private val vm: GameViewModel, private val mode: Int, private val flag: MutableState<Boolean>) {
   suspend fun run() {
        try {
            GameScreens.useItem(vm, mode)
        } finally {
            // Cleared even if useItem throws or the coroutine is cancelled.
            flag.value = false
        }
    }
}

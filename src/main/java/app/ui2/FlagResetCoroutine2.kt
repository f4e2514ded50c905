package app.ui2

import androidx.compose.runtime.MutableState

class FlagResetCoroutine2(private val vm: GameViewModel, private val mode: Int, private val flag: MutableState<Boolean>) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(vm: GameViewModel, mode: Int, flag: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(vm, mode, flag)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

   suspend fun run() {
        try {
            GameScreens.useItem(vm, mode)
        } finally {
            // Cleared even if useItem throws or the coroutine is cancelled.
            flag.value = false
        }
    }
}

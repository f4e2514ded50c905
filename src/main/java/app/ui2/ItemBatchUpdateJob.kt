/*
 * Wraps one call to GameScreens4.fetchCard with the view model and five mutable states. The job
 * can be launched as a coroutine block or called directly; the scope argument is ignored, so both
 * routes reach the same call.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class ItemBatchUpdateJob (
    private val repository: GameViewModel,
    private val fadeIn: MutableState<*>,
    private val fadeOut: MutableState<*>,
    private val offsetX: MutableState<*>,
    private val offsetY: MutableState<*>,
    private val scale: MutableState<*>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(repository: GameViewModel, fadeIn: MutableState<*>, fadeOut: MutableState<*>, offsetX: MutableState<*>, offsetY: MutableState<*>, scale: MutableState<*>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(repository, fadeIn, fadeOut, offsetX, offsetY, scale)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Calls the no-argument form and does not use the scope.
        invoke()
    }


    suspend operator fun invoke(): Unit {
        // The states are passed in constructor order, and fetchCard decides what it writes into
        // them.
        GameScreens4.fetchCard(
            repository,
            fadeIn,
            fadeOut,
            offsetX,
            offsetY,
            scale,
        )
    }
}

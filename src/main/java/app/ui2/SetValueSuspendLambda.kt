package app.ui2

import androidx.compose.runtime.MutableState

/**
 * The state turns false only after useKrona returns; an exception leaves it unchanged.
 */
suspend fun setValueSuspendLambda(viewModel: GameViewModel, stateFlow: MutableState<Boolean>) {
    useKrona(viewModel, null)
    stateFlow.value = false
}

/** setValueSuspendLambda in the launchable form the Java callers pass to BuildersKt.launch; the completion argument is unused. */
class SetValueSuspendLambda(
    private val viewModel: GameViewModel,
    private val stateFlow: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = setValueSuspendLambda(viewModel, stateFlow)
}

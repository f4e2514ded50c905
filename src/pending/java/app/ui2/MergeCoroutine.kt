package app.ui2

import kotlinx.coroutines.CoroutineScope

class MergeCoroutine(
    private val index: Int,
    private val action: Function1<*, *>,
    private val first: s0.U_2<*>,
    private val third: s0.U_2<*>,
    private val fourth: s0.U_2<*>,
    private val step: MainViewModel,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Argument order differs from the constructor: step goes first, index second.
        MergeActions.merge(step, index, action, first, third, fourth)
    }
}

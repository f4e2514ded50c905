/*
 * A coroutine body that forwards its captured index, action, three states and view model to
 * MergeActions.merge. It ignores the scope it receives.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

class MergeCoroutine(
    private val index: Int,
    private val action: Function1<*, *>,
    private val first: MutableState<*>,
    private val third: MutableState<*>,
    private val fourth: MutableState<*>,
    private val step: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    /** The compiled form's constructor, with its unused continuation slot. */
    @Suppress("UNUSED_PARAMETER")
    constructor(index: Int, completion: Any?, action: Function1<*, *>, first: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>, step: MainViewModel) :
        this(index, action, first, third, fourth, step)

    /**
     * The argument order differs from the constructor here: step comes first, then index, action
     * and the states.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        MergeActions.merge(step, index, action, first, third, fourth)
    }
}

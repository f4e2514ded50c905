/*
 * A suspend block that waits 300 ms, then clears a pending state and adds one to a counter state.
 * create copies both states into a fresh instance tied to a new continuation, invoke starts that
 * copy, and invokeSuspend resumes at the step stored in stateIndex.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class DelayedCounterReset(
    val pendingState: MutableState<Any?>,
    val counterState: MutableState<Int>,
    d: Continuation<Unit>?
) : SuspendLambda(2, d), Function2<CoroutineScope, Continuation<Unit>?, Any?> {

    /**
     * 0 before the first run and 1 once the delay is requested; any other value makes a resume
     * throw.
     */
    var stateIndex: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val insertPack = this.pendingState
        val valueSync = this.counterState
        return DelayedCounterReset(insertPack, valueSync, completion as Continuation<Unit>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>?): Any? {
        return (create(p1, p2) as DelayedCounterReset).invokeSuspend(Unit)
    }

    /**
     * On both the first run and the resume, throwOnFailure rethrows a failed result before any
     * state is touched.
     */
    override fun invokeSuspend(value: Any?): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED

        val typRes: Any?

        if (stateIndex != 0) {
            if (stateIndex == 1) {
                typRes = value
                ResultKt.throwOnFailure(typRes)
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            typRes = value
            ResultKt.throwOnFailure(typRes)
            stateIndex = 1

            // When delay suspends, the marker is returned; the resume comes back with stateIndex 1
            // and goes straight to the reset.
            if (DelayKt.delay(300L, this) == coroutineSuspended) {
                return coroutineSuspended
            }
        }

        // Loads the tracked set holder before the states are reset.
        val trackedIds = TrackedSets.current
        val countState = pendingState
        countState.value = null
        val counterLive = counterState
        val orderSync = counterLive.value
        // A counter at 4 becomes 5 after each completed run.
        counterLive.value = orderSync + 1
        return Unit
    }
}

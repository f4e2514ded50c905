package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State

internal suspend fun pollLoopCoroutine(
	shouldRun: State<Any?>,
	pollSignal: MutableLongState
) {
	// shouldRun is read once. If it is false, the function returns before the loop starts.
	if (!(shouldRun.value as Boolean)) return
	// No exit condition, so only an exception leaves the loop.
	while (true) {
		s0.d_2.e0(
			PollStep(pollSignal, 1)
		)
	}
}

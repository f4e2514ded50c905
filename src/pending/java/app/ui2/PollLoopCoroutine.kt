package app.ui2

internal suspend fun pollLoopCoroutine(
	shouldRun: s0.Q0_2,
	pollSignal: s0.a0_2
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

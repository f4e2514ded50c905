package app.ui2

internal suspend fun W0.E_2.collectFlowCoroutine3(
	intervalMs: Int,
	flowClient: GameViewModel
) {
	// The receiver is passed through, and intervalMs goes to the task unchanged.
	q3.a_2.i(this, RegistrationTask(intervalMs, null, flowClient))
}

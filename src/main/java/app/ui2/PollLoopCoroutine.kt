/*
 * Returns at once unless shouldRun holds true; otherwise posts a PollStep on pollSignal every
 * frame until the coroutine is cancelled.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos

internal suspend fun pollLoopCoroutine(
	shouldRun: State<Any?>,
	pollSignal: MutableLongState
) {
	if (!(shouldRun.value as Boolean)) return
	while (true) {
		withFrameNanos(
			PollStep(pollSignal, 1)
		)
	}
}

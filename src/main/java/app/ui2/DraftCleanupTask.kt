/*
 * Coroutine body that waits 400 ms, builds a "draft" record from the controller, and saves it as a
 * draft only when one was built.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DraftCleanupTask(
    val a: PinController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(400L)
        val rec = a.buildRecord("draft")
        if (rec != null) {
            SubmitQueue.saveDraft(rec)
        }
    }
}

/*
 * Waits 1.2 seconds, then runs action once; cancellation during the wait skips it.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedAction(
  val action: () -> Unit,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    delay(1200L)
    action()
  }
}

/*
 * Hands this pointer-input scope and a RegistrationTask of intervalMs and flowClient to q3.a_2.i.
 */
package app.ui2

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.collectFlowCoroutine3(
	intervalMs: Int,
	flowClient: GameViewModel
) {
	q3.a_2.i(this, RegistrationTask(intervalMs, null, flowClient))
}

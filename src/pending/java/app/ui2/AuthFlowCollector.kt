/*
 * Runs one pointer-input handler in the given PointerInputScope with three callbacks built around
 * one shared object; only SwitchAction also gets the scope and view model.
 */
package app.ui2

import androidx.compose.ui.input.pointer.PointerInputScope

class AuthFlowCollector(
    private val viewModel: GameViewModel,
) {
    suspend operator fun invoke(authUpdates: PointerInputScope) {
        // Shared by the three gesture callbacks.
        val dragState = kotlin.jvm.internal.w_2()
        Z.O_2.e(
            authUpdates,
            ValueMapper2(0, dragState),
            SwitchAction(dragState, authUpdates, viewModel, 24),
            S4.q_2(13, dragState),
            4,
        )
    }
}

/*
 * Handles a click in one of three ways. A StatusKind overlay controller shows the overlay state,
 * skipUi sets the retry flag, and any other case starts the guarded task with all the captured
 * values and no final argument.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal class ClickAction(
    val overlayController: GameScreensKt,
    val skipUi: Boolean,
    val shownState: MutableState<Boolean>,
    val retryKindState: MutableState<Boolean>,
    val params: LinkedHashMap<String, Any?>,
    val request: BatchRequest,
    val item: ItemBox,
    val onClick: Function0<Unit>,
    val onRetry: Function1<Any?, Unit>,
    val session: GameViewModel,
    val isEnergyAction: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        val m = overlayController as? StatusKind
        // The safe cast yields null for any other type, so this equality holds only when
        // overlayController is a StatusKind.
        if (overlayController == m) {
            shownState.value = true
        } else if (skipUi) {
            retryKindState.value = true
        } else {
            GameScreens.startGuardedTask(
                params,
                request,
                item,
                onClick,
                onRetry,
                overlayController,
                skipUi,
                session,
                isEnergyAction,
                null,
            )
        }
    }
}

/*
 * Hands one GestureTracker, built from the stored callbacks, item lists and offsets, to
 * awaitEachGesture, so that same instance handles each gesture in turn.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

/** Runs [GestureTracker] for every gesture in the pointer input scope. */
private class ScopedTaskLauncher(
    private val startAction: () -> Unit,
    private val items: List<Any?>,
    private val selectAction: (Any?) -> Unit,
    private val endAction: () -> Unit,
    private val startOffset: Float,
    private val endOffset: Float,
    private val cancelAction: () -> Unit,
    private val otherItems: List<Any?>,
    private val finishAction: () -> Unit
) {
    /**
     * Suspends while the pointer input scope is active, because awaitEachGesture keeps looping
     * until its coroutine is cancelled.
     */
    suspend operator fun invoke(
        scope: PointerInputScope
    ) {
                scope.awaitEachGesture(
                    GestureTracker(
                        startAction,
                        items,
                        selectAction,
                        endAction,
                        startOffset,
                        endOffset,
                        cancelAction,
                        otherItems,
                        finishAction
                    )
                )
            }
}

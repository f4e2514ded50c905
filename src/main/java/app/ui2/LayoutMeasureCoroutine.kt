package app.ui2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// Пороги жеста (60, 140 и 40 dp) переводятся в пиксели и вместе с touch slop
// передаются в обработчик жестов.
suspend fun PointerInputScope.measureLayout(
    coolingLevel: MutableState<Any?>,
    statusError: MutableState<Any?>,
    restartDelaySec: MutableState<Any?>,
) {
    // The thresholds scale with b(). For example, b() = 2 gives 120, 280 and 80.
    val whiteMaxMs = b() * 60
    val baseCBus = b() * 140
    val lagWeight = b() * 40
    val diffuseLatch = viewConfiguration.touchSlop
    val control = SwipeTracker(diffuseLatch, whiteMaxMs, baseCBus, lagWeight, coolingLevel, statusError, restartDelaySec, null)
    awaitEachGesture(control)
}

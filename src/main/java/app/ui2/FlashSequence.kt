/*
 * Runs a timed flash. After 600 ms it shows the flash, plays an ambient haptic pulse and calls
 * whatever callback `onFlash` holds at that moment. After another 700 ms, unless `skipped` was set
 * meanwhile, it hides the flash. It then animates `animatable` to 0 over 500 ms in a separate
 * coroutine launched in `scope`.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FlashSequence(
    private val visible: MutableState<Boolean>,
    private val onFlash: MutableState<() -> Unit>,
    private val skipped: androidx.compose.runtime.MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, *>,
) {
    suspend fun run() {
        kotlinx.coroutines.delay(600)
        visible.value = true
        Haptics.play(HapticStrength.AMBIENT, listOf(HapticPulse(0.0, 0.75, 1.0)), null)
        onFlash.value()
        kotlinx.coroutines.delay(700)
        if (!skipped.value) {
            visible.value = false
            scope.launch { animatable.animateTo(0f, tween(500)) }
        }
    }
}

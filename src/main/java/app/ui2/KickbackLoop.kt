/*
 * Plays the kickback effect for one hit. If the hit is under 1400 ms old on the uptime clock, it
 * publishes the hit in flashState and posts a localized loss message. It then animates three
 * Animatables from 0 to 1 with staggered starts.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.ui2.LocalizedText
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KickbackLoop(
    private val initialHit: BackfireFlash?,
    private val onMessage: (String) -> Unit,
    private val sendFirst: Animatable<Float, AnimationVector1D>,
    private val sendSecond: Animatable<Float, AnimationVector1D>,
    private val sendThird: Animatable<Float, AnimationVector1D>,
    private val flashState: MutableState<BackfireFlash?>,
) {
    suspend fun run() {
        val first = initialHit
        // A null initialHit skips the loop entirely, and every path through the body breaks, so it
        // runs at most once.
        while (first != null) {
            val elapsed = SystemClock.uptimeMillis() - first.uptime
            if (elapsed >= 1400) break
            flashState.value = first
            onMessage(LocalizedText.localize("Отдача: минус ${first.charge} Эха", "Kickback: lost ${first.charge} Echo"))
            // Snapping to 0 restarts each animation from the start, even when an earlier run left
            // it at 1.
            sendFirst.snapTo(0f)
            sendSecond.snapTo(0f)
            sendThird.snapTo(0f)
            // coroutineScope waits for all three 600 ms tweens. The last one starts 240 ms late,
            // so the scope returns after about 840 ms.
            coroutineScope {
                launch { sendFirst.animateTo(1f, animationSpec = tween(durationMillis = 600, easing = LinearOutSlowInEasing)) }
                launch { delay(120)
                    sendSecond.animateTo(1f, animationSpec = tween(durationMillis = 600, easing = LinearOutSlowInEasing)) }
                launch { delay(240)
                    sendThird.animateTo(1f, animationSpec = tween(durationMillis = 600, easing = LinearOutSlowInEasing)) }
            }
            delay(100)
            val fg = flashState.value
            // Clears the flash only while it still shows this hit's id, leaving a newer hit
            // untouched.
            if (fg != null && fg.id == first.id) {
                flashState.value = null
            }
            break
        }
    }
}

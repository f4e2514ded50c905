/*
 * Loads the moderation summary, then tops the wait up to 550 ms in total (200 ms of loading adds a
 * 350 ms delay), then sets the visible flag and fades alpha to 1 over 250 ms.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal class FadeInAnimation2(
    private val store: ModerationStore,
    private val alphaAnimatable: Animatable<Float, *>,
    private val visibleState: MutableState<Boolean>,
) {
    suspend fun run() {
        val start = SystemClock.uptimeMillis()
        store.loadSummary()
        // Keep the loading state visible for at least 550 ms.
        val delay = 550L - (SystemClock.uptimeMillis() - start)
        if (delay > 0) kotlinx.coroutines.delay(delay)
        visibleState.value = true
        alphaAnimatable.animateTo(1f, tween(250))
    }
}

/*
 * Runs one pulse on the given Animatable and suspends for about 1.4 s in all: 120 ms up, an 880 ms
 * hold, then 400 ms down.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

// Импульс: быстро до 1, пауза 880 мс, затем плавно обратно к 0.
suspend fun PulseAnimator3(anim: Animatable<Float, *>) {
  anim.animateTo(1f, tween(120, easing = LinearOutSlowInEasing))
  delay(880L)
  anim.animateTo(0f, tween(400, easing = FastOutLinearInEasing))
}

package app.ui2

import androidx.compose.animation.core.Animatable

private suspend fun floatIncrementCoroutine(animatable: Animatable<Float, *>, amount: Float) {
    val next = animatable.value + amount
    // snapTo jumps without animating and cancels any running animation. Adding 0.1 to 0.5 gives
    // 0.6 at once.
    animatable.snapTo(next)
}

/** floatIncrementCoroutine in the launchable form the Java callers pass to BuildersKt.launch; the completion argument is unused. */
class FloatIncrementCoroutine(
    private val animatable: Animatable<Float, *>,
    private val amount: Float,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = floatIncrementCoroutine(animatable, amount)
}

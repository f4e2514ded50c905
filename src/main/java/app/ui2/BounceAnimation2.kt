/*
 * Snaps a scroller to a point pulled back from a start value by a clamped fraction. The class is
 * itself a suspending block, so it can be handed straight to a coroutine launch. Its invoke
 * ignores the scope and just calls run.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import math.MathUtil

class BounceAnimation2(
    val scroller: Animatable<Float, AnimationVector1D>,
    val startValue: Float,
    val fraction: Float
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(scroller: Animatable<Float, AnimationVector1D>, startValue: Float, fraction: Float, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(scroller, startValue, fraction)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        val base = startValue
        val factor = 0.3f
        val clamped = MathUtil.clamp(fraction, 0.0f, 1.0f)
        val itemHeight = factor * base
        // The pull-back is fraction times 30% of the base: with base 100 and a clamped fraction of
        // 0.5, the target is 100 - 0.5 * 30 = 85.
        val target = base - clamped * itemHeight
        // snapTo sets the value at once with no animation, and it cancels any animation running on
        // the scroller.
        scroller.snapTo(target)
    }
}

package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal class ScaleAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val reverse: Boolean,
    private val amount: Float,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(animatable: Animatable<Float, AnimationVector1D>, reverse: Boolean, amount: Float, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(animatable, reverse, amount)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }


    suspend fun run() {
        // Reverse snaps to 30% of amount, e.g. 1.0 gives 0.3; nothing animates.
        val target = if (reverse) amount * 0.3f else amount
        animatable.snapTo(target)
    }
}

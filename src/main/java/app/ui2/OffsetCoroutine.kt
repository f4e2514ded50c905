package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

suspend fun offsetCoroutine(animatable: Animatable<Float, AnimationVector1D>, offset: Offset) {
    // Jumps without animation, using only the vertical offset.
    animatable.snapTo(animatable.value - offset.y)
}

/** offsetCoroutine in the launchable form the Java callers pass to BuildersKt.launch; the offset comes as the packed long Java holds; the completion argument is unused. */
class OffsetCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val packedOffset: Long,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = offsetCoroutine(animatable, OffsetUtil.toOffset(packedOffset))
}

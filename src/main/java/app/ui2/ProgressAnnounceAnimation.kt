package app.ui2

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Moves the page indicator to [posTo] and announces the new page. On a wrap-around the
// content fades out, the indicator jumps, and the content fades back in; otherwise the
// indicator springs over to the new position.
internal suspend fun ProgressAnnounceAnimation(
    scope: CoroutineScope,
    isWrap: Boolean,
    alpha: Animatable<Float, AnimationVector1D>,
    posTo: Int,
    borderPos: Animatable<Float, AnimationVector1D>,
    borderAlpha: Animatable<Float, AnimationVector1D>,
    anchor: View,
    posFrom: Int,
    annunceTick: MutableIntState,
) {
    if (isWrap) {
        // a) раствориться
        alpha.animateTo(0f, tween(120))
        // b) перенести рамку на posTo
        annunceTick.intValue = posTo
        // The jump happens while alpha is 0, so it is not seen; borderAlpha is zeroed instantly
        // rather than faded.
        borderPos.snapTo(posTo.toFloat())
        borderAlpha.snapTo(0f)
        // c) проявить
        alpha.animateTo(1f, tween(150))
    } else {
        // пружинный переход рамки, фон гаснет параллельно
        annunceTick.intValue = posTo
        // Launched in scope so the fade runs alongside the spring; this function does not wait for
        // it.
        scope.launch {
            borderAlpha.animateTo(0f)
        }
        borderPos.animateTo(posTo.toFloat(), spring(dampingRatio = 0.88f, stiffness = 300f))
    }
    // Pages are read one-based: posTo 0 with posFrom 2 becomes 1 and 3. Runs after the border
    // movement ends.
    anchor.announceForAccessibility(Messages.screenPageLabel(posTo + 1, posFrom + 1))
}

package app.ui2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Sets [state] from [tab] while in composition, and picks the transition between screens. */
private class ContentTransformLambda(
    private val state: MutableState<Boolean>,
    private val tab: Boolean
) {
    /**
     * The state holds the tab value only while this effect is in composition. Disposal resets it
     * to false, so the following switches animate again.
     */
    operator fun invoke(
                effect: DisposableEffectScope
            ): DisposableEffectResult {
                state.value = tab
                return effect.onDispose { state.value = false }
            }

    /**
     * The state check comes first, so it overrides the tab direction. Otherwise, with tab set, the
     * new screen slides in from the top and the old one leaves downward.
     */
    operator fun invoke(
                transition: AnimatedContentTransitionScope<AppModel.Screen>
            ): ContentTransform {
                // While the state is set the new content appears without a transition, drawn on top.
                return if (state.value) {
                    (EnterTransition.None togetherWith ExitTransition.None).apply { targetContentZIndex = 1f }
                } else if (tab) {
                    (slideInVertically { height -> -height } + fadeIn()) togetherWith (slideOutVertically { height -> height } + fadeOut())
                } else { // incoming screen slides in from the bottom edge
                    (slideInVertically { height -> height } + fadeIn()) togetherWith (slideOutVertically { height -> -height } + fadeOut())
                }
            }
}

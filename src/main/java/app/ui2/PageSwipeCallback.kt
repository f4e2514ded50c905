/*
 * Decides, when a horizontal page drag ends, whether to move one page forward, one page back, or
 * stay. It reads the drag distance from dragOffset and the horizontal velocity from
 * velocityTracker, and either may trigger a move. Forward needs currentPage below pageCount, back
 * needs it above 0, and moves go through animateToPage with the target page.
 */
package app.ui2

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class PageSwipeCallback(
    private val velocityTracker: VelocityTracker,
    private val swipeThreshold: Float,
    private val dragOffset: Ref.FloatRef,
    private val pageCount: Int,
    private val coroutineScope: CoroutineScope,
    private val currentPage: MutableIntState,
    private val direction: EmissionMode,
    private val startPage: Int,
    private val swipeState: PermissionRequester,
    private val pageOffsetAnim: Animatable<Float, AnimationVector1D>,
    private val toPageAnim: Animatable<Float, AnimationVector1D>,
    private val flingAnim: Animatable<Float, AnimationVector1D>,
    private val hostView: View,
) : () -> Unit {
    override fun invoke() {
        // Passing Float.MAX_VALUE on both axes leaves the measured velocity uncapped.
        val v = velocityTracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).x
        // Example: swipeThreshold 400 gives a threshold of 100, so a drag of -120 or a velocity
        // below -1200 px/s counts as a forward swipe.
        val threshold = swipeThreshold * 0.25f
        if ((dragOffset.element < -threshold || v < -1200f) && currentPage.value < pageCount) {
            // A forward swipe from the start page is held until the permission step is DONE
            if (direction != EmissionMode.FIRST || currentPage.value != startPage ||
                swipeState.nextPermissionStage() == StepPhase.DONE) {
                animateToPage(
                    pageCount,
                    coroutineScope,
                    currentPage,
                    false,
                    pageOffsetAnim,
                    toPageAnim,
                    flingAnim,
                    hostView,
                    currentPage.value + 1,
                )
                return
            }
        }
        if ((dragOffset.element > threshold || v > 1200f) && currentPage.value > 0) {
            animateToPage(
                pageCount,
                coroutineScope,
                currentPage,
                false,
                pageOffsetAnim,
                toPageAnim,
                flingAnim,
                hostView,
                currentPage.value - 1,
            )
        } else {
            // No page change: flingAnim is handed to HvCoroutine instead.
            coroutineScope.launch(
                block = HvCoroutine(flingAnim, null),
            )
        }
    }
}

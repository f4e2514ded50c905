/*
 * Disposable-effect body that attaches a ResumePauseObserver to the lifecycle and removes it when
 * the effect is disposed. The observer therefore stays registered only while the effect is in the
 * composition.
 */
package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.compose.runtime.MutableLongState

internal class LifecycleObserverEffect(
    private val kind: Int,
    private val lifecycle: Lifecycle,
    private val firstState: MutableState<*>,
    private val secondState: MutableLongState,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Kind 0 passes the long state first; any other kind swaps the two arguments.
        val observer: LifecycleObserver = if (kind == 0) {
            ResumePauseObserver(secondState, firstState)
        } else {
            ResumePauseObserver(firstState, secondState)
        }
        lifecycle.addObserver(observer)
        return scope.onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

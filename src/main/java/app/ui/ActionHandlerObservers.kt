package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui2.GameViewModel
import app.ui2.MapHolder
import kotlin.jvm.internal.Ref

// Joins for app/ui/ActionHandler (cases 13, 21 and 28).

/** Forgets the tracked drag (renamed `c()`): a new drag starts from rest. */
fun VelocityTracker.c() = resetTracking()

/**
 * Case 13: notes in [wasStopped] that the screen went to the background, and when it comes back
 * asks [viewModel] for a fresh sync (the world may have changed meanwhile).
 */
class ResumeFlagObserver(private val wasStopped: Ref.BooleanRef, private val kind: Int, private val viewModel: GameViewModel) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> wasStopped.element = true
            Lifecycle.Event.ON_START -> if (wasStopped.element) {
                wasStopped.element = false
                viewModel.poke()
            }
            else -> {}
        }
    }
}

/** Case 21: passes the screen's lifecycle on to the map view that [holder] keeps. */
class MapHolderObserver(private val kind: Int, private val holder: MapHolder) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val view = holder.mapView
        when (event) {
            Lifecycle.Event.ON_START -> view.onStart()
            Lifecycle.Event.ON_RESUME -> view.onResume()
            Lifecycle.Event.ON_PAUSE -> view.onPause()
            Lifecycle.Event.ON_STOP -> view.onStop()
            else -> {}
        }
    }
}

/** Case 21's dispose: stops passing the lifecycle on, and lets the map view go. */
class MapHolderDisposer(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val holder: MapHolder,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        holder.mapView.onStop()
        holder.mapView.onDestroy()
    }
}

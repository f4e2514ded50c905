/*
 * Acts as one function object whose behavior is picked by kind, casting the argument and both
 * captured values to what that branch needs. Branches 0 to 2 serve as disposable-effect bodies
 * that register a frame-metrics listener or a lifecycle observer and return a handle for disposal.
 * Branch 3 places a child during layout. The rest update captured state, maps or the view model
 * from taps, positions, values or elapsed time. Any kind with no listed branch takes the final
 * alert-clock branch, so each caller must pair kind with matching target and extra types or the
 * casts throw.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.Window
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.lifecycle.Lifecycle
import org.json.JSONObject
import kotlin.math.roundToInt

class ComposeEffectCallbacks(
    private val target: Any?,
    private val kind: Int,
    private val extra: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val scope = p1 as DisposableEffectScope
                val window = this.target as Window?
                if (window == null) {
                    return DisposableHandle(5)
                }
                // The listener gets its own started thread so frame metrics arrive off the main
                // thread; the thread is handed to the returned handle along with the window and
                // listener.
                val thread = HandlerThread("degress.perf").apply { start() }
                val activity = (extra as Context?) as? Activity
                // A missing activity, or a refresh rate of 1 Hz or less, falls back to 60 Hz.
                val displayed =
                    activity?.windowManager?.defaultDisplay?.refreshRate?.takeIf { it > 1.0f }
                        ?: 60.0f
                // Per-frame budget in nanoseconds: 60 Hz gives 1e9 / 60 ≈ 16,666,666 and 120 Hz
                // gives 8,333,333.
                val listener = FrameMetricsListener((1_000_000_000.0 / displayed).toLong())
                // A failed registration is caught and passed on as false instead of being thrown
                // out of the effect.
                return FrameMetricsDisposable(
                    runCatching {
                        window.addOnFrameMetricsAvailableListener(
                            listener,
                            Handler(thread.looper),
                        )
                    }.isSuccess,
                    scope,
                    thread,
                    window,
                    listener,
                )
            }

            1 -> {
                p1 as DisposableEffectScope
                val handler = this.extra as LifecycleHandler
                val observer = handler
                val owner = this.target as Lifecycle
                owner.addObserver(observer)
                // The returned handle keeps both the owner and the observer that was just added to
                // it.
                return LifecycleDisposable(owner, observer)
            }

            2 -> {
                p1 as DisposableEffectScope
                val pendingBeams = this.extra as MutableState<*>
                val observer = PendingClearObserver(pendingBeams)
                val owner = this.target as Lifecycle
                owner.addObserver(observer)
                return LifecycleDisposable(owner, observer)
            }

            3 -> {
                val layoutScope = p1 as Placeable.PlacementScope
                val topOffset =
                    (extra as Function0<Float>).invoke()
                val placeable = this.target as Placeable
                // The child's bottom edge sits at the provided offset: offset 200.4 with height 50
                // places it at y = 150. The provider is read at placement time, so the latest
                // offset is used.
                with(layoutScope) { placeable.placeRelative(0, (topOffset - placeable.height).roundToInt()) }
                return Unit
            }

            4 -> {
                val tapPosition = p1 as Offset
                val needsMarker = this.extra as MutableState<Any?>
                val cardEntries = this.target as MutableIntState
                // The tap position is not used; each tap bumps the counter and clears the marker
                // state.
                cardEntries.intValue = cardEntries.intValue + 1
                needsMarker.value = null
                return Unit
            }

            5 -> {
                val coordinates = p1 as LayoutCoordinates
                val reference = (extra as SubItem).id
                val parent = coordinates.parentLayoutCoordinates
                // The node's y within its parent, or 0 when it has no parent, overwrites any
                // earlier value stored under the same id.
                val value = (parent?.localPositionOf(coordinates, Offset.Zero) ?: Offset.Zero).y.roundToInt()
                (this.target as HashMap<Int?, Int>)[reference] = value
                return Unit
            }

            6 -> {
                val value = p1 as Int
                val key = this.extra as String
                (this.target as MutableMap<String, Int>)[key] = value
                return Unit
            }

            7 -> {
                val index = p1 as Int
                // index must fall within the list of lists; the label joins the target prefix and
                // that entry's first element with a colon.
                val value = firstOf(
                    (this.extra as ArrayList<*>)[index] as List<*>
                )
                return "${this.target as String}:${value}"
            }

            8 -> {
                val properties = p1 as JSONObject
                val item = extra as Tag
                // kind must be non-null here, or the !! throws before any feature is created.
                return (this.target as MapController).createFeatureWithoutId(item.kind!!.lat, item.kind.lon, properties)
            }

            9 -> {
                val update = p1 as PlayerRef
                // Updates are forwarded unless target is an id equal to the update's id; a null
                // target forwards every update.
                if (target != null) {
                    if ((target as Int) != update.id) {
                        (this.extra as GameViewModel).setPlayerTx(update)
                    }
                } else {
                    (this.extra as GameViewModel).setPlayerTx(update)
                }
                return Unit
            }

            10 -> {
                val needsNotification = p1 as Boolean
                val viewModel = this.target as GameViewModel
                // The flag is cleared whatever the argument; only a false argument also deletes
                // the offer's file and triggers the auto-save.
                viewModel.hasPermission = false
                if (!needsNotification) {
                    (this.extra as PackOffer).file.delete()
                    GameScreens4.maybeAutoSave(viewModel)
                }
                return Unit
            }

            else -> {
                val targetElapsed = p1 as Long
                val clock = this.extra as MutableLongState
                clock.longValue = targetElapsed
                val viewModel = this.target as GameViewModel
                // Entries still at time 0 are stamped with the new elapsed time before the removal
                // pass, so the predicate sees every entry with a real time.
                val iterator = viewModel.alertHistory.listIterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next() as AlertEntry
                    if (entry.time == 0L) {
                        entry.time = targetElapsed
                    }
                }
                val threshold = DrawDispatch(targetElapsed, 29)
                // Returns true when the threshold predicate removed at least one entry.
                return viewModel.alertHistory.removeAll { threshold(it) == true }
            }
        }
    }
}

/*
 * Runs one deferred action, chosen by an integer kind, against an untyped target captured at
 * construction. When run executes, it casts the target to the type that kind expects and performs
 * a single operation. The operations include closing a camera, settling a transition, flushing a
 * batch, pruning cached JSON files, switching location sources and debouncing network-state
 * delivery. Whoever creates the task must pair kind and target, because a mismatch fails with a
 * ClassCastException only when run executes. Any kind outside 0 to 15 is treated as a
 * PendingAction.
 */
package app.core

import android.hardware.camera2.CameraDevice
import android.location.LocationManager
import android.os.SystemClock
import androidx.work.CoroutineWorker
import app.ui2.ExitReasonCollector
import app.ui2.GlyphManager
import app.ui2.LocationTracker2
import app.ui2.MarkLayer
import app.ui2.NetworkState
import app.ui2.SoundManager
import app.ui2.TransitionType
import cameracompat.AvailabilityCallbackWrapper
import checks.Assertions
import futurestate.CancellationMarker
import media.ClearableCache
import media.PendingAction
import pending.PendingRequest
import ru.lanbeto.app.DegressApp
import java.io.File
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicLong

class DeferredTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as CameraDevice).close()
            1 -> {
                val transition = target as TransitionEffect
                if (!transition.N) {
                    // The controller must already be in state 7 or 6. A completed operation is
                    // then finished and any other is reverted, both with true.
                    Assertions.verify(
                        null,
                        (transition.P as PendingOperation).controller.state == 7 ||
                            (transition.P as PendingOperation).controller.state == 6,
                    )
                    if ((transition.P as PendingOperation).isCompleted()) {
                        (transition.P as PendingOperation).controller.finish(true)
                    } else {
                        (transition.P as PendingOperation).controller.revert(true)
                    }
                }
            }

            2 -> (target as StateRelay).listener.update()
            3 -> (target as ClearableCache).clear()
            4 -> {
                val dispatcher = target as BatchDispatcher
                // Clearing in finally empties the batch even when dispatch throws, so a failing
                // batch is not dispatched again on a later run.
                synchronized(dispatcher.lock) {
                    if (!dispatcher.pending.isEmpty()) {
                        try {
                            dispatcher.dispatch(dispatcher.pending)
                        } finally {
                            dispatcher.pending.clear()
                        }
                    }
                }
            }

            // Each session in the set receives onClosed with itself as the argument, in the set's
            // insertion order.
            5 -> for (session in target as LinkedHashSet<*>) {
                (session as CaptureSessionHandle).onClosed(session)
            }

            6 -> (target as AvailabilityCallbackWrapper).callback.onCameraAccessPrioritiesChanged()
            7 -> {
                // A null listing is treated as no files.
                val files = GlyphManager.getCacheDir().list() ?: arrayOf<String>()
                for (name in files) {
                    // Files named own-<id>.json are deleted when their id is absent from the
                    // target set. For example, own-42.json is removed unless the set holds the
                    // string 42. Failed deletions are ignored.
                    if (name.startsWith("own-", false) && name.endsWith(".json")) {
                        val id = name.removePrefix("own-").removeSuffix(".json")
                        if (id !in target as Set<*>) {
                            runCatching {
                                File(GlyphManager.getCacheDir(), name).delete()
                            }
                        }
                    }
                }
            }

            8 -> {
                val tracker = target as LocationTracker2
                // Switches only when tracking is active, is not yet on the platform source, and
                // the last update is more than 20 000 ms old. A check at 26 000 ms after an update
                // at 5 000 ms qualifies.
                if (tracker.active && !tracker.usingPlatformFallback &&
                    SystemClock.elapsedRealtime() - tracker.lastUpdateMillis > 20_000L
                ) {
                    // A missing location manager or any exception counts as no provider enabled,
                    // so the fused source stays in place.
                    val gpsOn = runCatching {
                        val lm = LocationTracker2.getLocationManager() ?: return@runCatching false
                        lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    }.getOrDefault(false)
                    if (gpsOn) {
                        tracker.removeFusedUpdates()
                        tracker.startPlatformUpdates()
                    }
                }
            }

            9 -> (target as AtomicLong).set(System.nanoTime())
            10 -> (target as MarkLayer).host?.invoke()
            11 -> {
                val incoming = target as TransitionType
                // A SWITCH never overrides a transition that is already pending, while any other
                // incoming value replaces it. Pending LOST plus incoming SWITCH stays LOST.
                NetworkState.pending = when {
                    incoming != TransitionType.SWITCH || NetworkState.pending == null ->
                        incoming
                    else -> NetworkState.pending!!
                }
                // Removing the queued runnable first debounces delivery: only the latest posting
                // runs, after 300 ms, or at once when the pending value is LOST.
                NetworkState.mainHandler.removeCallbacks(NetworkState.lock)
                NetworkState.mainHandler.postDelayed(
                    NetworkState.lock,
                    if (NetworkState.pending == TransitionType.LOST) 0L else 300L,
                )
            }

            12 -> {
                SoundManager.gamePaused = true
                (target as SoundManager).refresh()
            }

            13 -> {
                val app = target as DegressApp
                runCatching {
                    ExitReasonCollector.collectExitReasons(app)
                }
            }

            14 -> {
                val request = target as PendingRequest
                // Dropping the completer after setting it makes a repeated run do nothing.
                request.completer?.set(null)
                request.completer = null
            }

            15 -> {
                val worker = target as CoroutineWorker
                if (worker.R.M is CancellationMarker) {
                    worker.Q.e(null)
                }
            }

            else -> (target as PendingAction).perform()
        }
    }
}

/*
 * Routes values from several flows into one map controller. Each instance is built with a kind
 * number, and on every emitted value it casts the value to the type that kind expects and updates
 * the controller. The kinds cover a list change, the shared mark-layer flag, a location fix, a
 * dark-mode flag, a pickup or server-state change, a selection index, a detached flag and, for any
 * other kind, a camera lock flag. The camera branches share the controller's savedMode,
 * lockedMode, cachedFrameTime, pendingEvent and rotation frames. A value stored by one emission is
 * therefore read by a later one, such as the detached-resume path reading pendingEvent.
 */
package app.ui2

import android.location.Location
import android.os.SystemClock
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import ru.lanbeto.app.MarkNative

/**
 * kind fixes which cast and branch emit uses, so a value of another type for that kind makes the
 * cast throw.
 */
class MapEventHandler(val map: MapController, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Kind 0: a list emission only asks the controller to refresh.
            0 -> {
                val list = value as List<*>
                val mapController = map
                mapController.refresh()
            }

            1 -> {
                val shared = value as Boolean
                val mapController = map
                // The flag is stored on the MarkLayer companion before the destroyed check, so it
                // is recorded even when the controller is destroyed.
                MarkLayer.shared = shared
                if (!mapController.destroyed) {
                    val markLayer = mapController.markLayer
                    val style = mapController.style
                    // wasActive is taken before any change so that, after update(), invalidate()
                    // runs a second time only when the active state did not flip.
                    val wasActive = markLayer.isActive()
                    markLayer.invalidate()
                    // The labelled block lets the retry path return early, skipping the shared
                    // update at the end while still reaching onMarkLayerChanged().
                    run update@{
                        if (shared) {
                            // Turning sharing on after a failure first clears both failure flags
                            // and the companion's lastFailure so the layer can be tried again.
                            if (markLayer.failed || markLayer.loadFailed) {
                                // Clear the failure state and retry attaching the layer.
                                markLayer.failed = false
                                markLayer.loadFailed = false
                                MarkLayer.lastFailure = null
                                val handle = markLayer.handle
                                // A zero handle is treated as having no native object, so
                                // clearFailed is only called for a nonzero handle, and any error
                                // it raises is swallowed.
                                if (handle != 0L) {
                                    runCatching { MarkNative.clearFailed(handle) }
                                }
                                // Without a source the layer is attached to the style, if one is
                                // loaded, updated, and the block exits; with a source it falls
                                // through and is put back on the map.
                                if (markLayer.source == null) {
                                    if (style != null) {
                                        markLayer.attach(style)
                                    }
                                    markLayer.update()
                                    if (markLayer.isActive() == wasActive) {
                                        markLayer.invalidate()
                                    }
                                    return@update
                                }
                            }
                            // An existing source is put back only when no source swap is pending;
                            // inMap becomes true even if the native setInMap call fails.
                            if (markLayer.source != null && markLayer.pendingSource == null) {
                                runCatching { MarkNative.setInMap(markLayer.handle, true) }
                                markLayer.inMap = true
                                markLayer.refresh()
                            }
                        } else if (markLayer.source != null && !markLayer.failed) {
                            markLayer.removeFromMap()
                            markLayer.reset(true)
                        }
                        markLayer.update()
                        if (markLayer.isActive() == wasActive) {
                            markLayer.invalidate()
                        }
                    }
                    // Runs after either branch of the block, for every emission of this kind on a
                    // live controller.
                    mapController.onMarkLayerChanged()
                }
            }

            2 -> {
                val location = value as Location?
                val mapController = map
                // A null location still refreshes the map; only non-null fixes reach
                // onLocationChanged.
                if (location != null) {
                    mapController.onLocationChanged(location)
                }

                mapController.refresh()
            }

            3 -> {
                val flag = value as Boolean
                val mapController = map
                // Nothing happens when the flag equals darkMode. Otherwise the style is reapplied
                // only if a map exists and either a style or a source kind is known; VECTOR passes
                // its layerFilter and EMPTY requests the hybrid view.
                if (flag != mapController.darkMode) {
                    var shouldShowHybrid = false
                    if (mapController.map != null && (mapController.style != null || mapController.currentKind != null)) {
                        val sourceType = mapController.currentKind
                        val layerFilter: JSONObject? = if (sourceType == SourceType.VECTOR) mapController.layerFilter else null
                        if (sourceType == SourceType.EMPTY) {
                            shouldShowHybrid = true
                        }

                        mapController.applyStyle(layerFilter, true, shouldShowHybrid)
                    }
                }
            }

            4 -> {
                val pair = value as Pair<*, *>
                val mapController = map
                val mapLibreMap = mapController.map
                val settings = mapController.settings
                val hasPickup = settings.pickup != null
                val free = CameraMode.FREE
                // The mode is saved on the first emission with a pickup while waves are inactive;
                // FREE is never saved, gestureMode is stored in its place, along with the current
                // zoom.
                if (hasPickup && !mapController.wavesActive) {
                    // Remember the camera mode and zoom to restore once the pickup ends.
                    mapController.savedMode = if (mapController.cameraMode != free) mapController.cameraMode else mapController.gestureMode
                    mapController.cachedFrameTime = mapLibreMap?.cameraPosition?.zoom
                }

                val previousStage = mapController.rendererStage
                val serverState = settings.serverState
                // stageChanged is false on the first emission because previousStage is still null;
                // after that it compares the stored stage with the server state.
                val stageChanged = previousStage != null && previousStage.toInt() != serverState.intValue
                mapController.rendererStage = serverState.intValue
                // pickupEnded is true only when an active pickup goes to none; wavesActive then
                // mirrors whether a pickup exists.
                val pickupEnded = mapController.wavesActive && !hasPickup
                mapController.wavesActive = hasPickup
                if (pickupEnded || stageChanged) {
                    val mode = mapController.savedMode
                    // With nothing saved the camera falls back to gestureMode.
                    val restoreMode = if (mode == null) mapController.gestureMode else mode
                    val cachedFrameTime = mapController.cachedFrameTime
                    // Only the end of a pickup clears the saved mode and zoom; a stage change
                    // keeps them for a later restore.
                    if (pickupEnded) {
                        mapController.savedMode = null
                        mapController.cachedFrameTime = null
                    }

                    if (mapLibreMap != null && !mapController.destroyed) {
                        if (pickupEnded) {
                            mapController.cancelRotationFrames()
                            if (mapController.pendingReset) {
                                mapController.pendingReset = false
                            }

                            runCatching { mapLibreMap.cancelTransitions() }
                        } else if (mode != null && mapController.cameraMode == free && !mapController.navigatorActive) {
                            mapController.cancelRotationFrames()
                        } else {
                            return
                        }

                        // FREE or a null restore mode becomes CENTER, so the restored mode is
                        // never FREE.
                        mapController.cameraMode = if (restoreMode == free) CameraMode.CENTER else restoreMode ?: CameraMode.CENTER
                        mapController.navigatorActive = false
                        mapController.enabled = false
                        val cameraPosition = mapLibreMap.cameraPosition
                        val target = cameraPosition.target
                        val point = if (target != null) LatLon(target.latitude, target.longitude) else null
                        val point2 = mapController.tracker.positionAt(mapController.elapsedSeconds())
                        mapController.cameraTarget = null
                        // distance is the controller's screen-distance ratio between the current
                        // camera target and the tracked position, or 0.0 when either point is
                        // missing.
                        val distance = if (point != null && point2 != null) mapController.screenDistanceRatio(mapLibreMap, point, point2) else 0.0
                        // Longer jumps get a slower transition and a deeper zoom-out.
                        mapController.cameraZoom = if (distance.isFinite() && distance > 1.0) {
                            // Example: distance 3 gives log2(4) × 0.2 + 0.45 = 0.85. The cap of
                            // 1.4 is reached once log2(distance + 1) hits 4.75; distances up to 1
                            // or non-finite ones give 0.45.
                            Math.min(1.4, Math.log(distance + 1.0) / Math.log(2.0) * 0.2 + 0.45)
                        } else 0.45

                        mapController.zoomLevel = if (distance.isFinite() && distance > 1.5) {
                            // Example: distance 4 gives log2(4) + 0.5 = 2.5, capped at 12.0;
                            // distances up to 1.5 give 0.0.
                            Math.min(12.0, Math.log(distance) / Math.log(2.0) + 0.5)
                        } else 0.0
                        mapController.lastPoint = point
                        // A finite zoom saved at pickup start takes precedence over the current
                        // zoom.
                        val savedZoom = cachedFrameTime?.takeIf { it.isFinite() }
                        val zoom = savedZoom ?: cameraPosition.zoom
                        // pendingEvent holds (current zoom, target zoom) when they differ by more
                        // than 0.01 or a zoom-out is planned; the reattach path in kind 6 applies
                        // its second value.
                        mapController.pendingEvent = if (Math.abs(zoom - cameraPosition.zoom) > 0.01 || mapController.zoomLevel > 0.0) {
                            Pair(cameraPosition.zoom, zoom)
                        } else null
                        mapController.lastAccuracy = mapController.elapsedSeconds()
                        mapController.resetRotation()
                    }
                }
            }

            5 -> {
                val selected = value as Int?
                val mapController = map
                val selectionAnimation = mapController.animation
                // Repeated equal selections are ignored. The fade starts only when the selection
                // switches between none and some; moving from one item to another skips the fade
                // but still refreshes.
                if (selected != selectionAnimation.lastSelected) {
                    val hadSelection = selectionAnimation.lastSelected != null
                    selectionAnimation.lastSelected = selected
                    if (hadSelection != (selected != null)) {
                        // Fade between the current alpha and the new target over 200 ms.
                        val from = selectionAnimation.alpha
                        val to = if (selected != null) 1.0f else 0.0f
                        val onFrame = ActionDispatcher(12, selectionAnimation)
                        val animator = selectionAnimation.animator
                        val previousFrame = animator.frame
                        val view = animator.view
                        // Any frame still posted is removed first, so the old fade stops before
                        // the new one is posted.
                        if (previousFrame != null) {
                            view.removeCallbacks(previousFrame)
                        }
                        animator.frame = null
                        val startTime = SystemClock.uptimeMillis()
                        // Starting from the current alpha rather than 0 or 1 lets a fade reversed
                        // midway carry on from where it was.
                        val frame = FrameAnimation(200L, startTime, onFrame, from, to, animator)
                        animator.frame = frame
                        view.postOnAnimation(frame)
                    }

                    mapController.refreshIfReady()
                }
            }

            6 -> {
                val detached = value as Boolean
                val mapController = map
                // Acts only on a real change on a live controller, while updateSensors at the end
                // runs on every emission of this kind.
                if (!mapController.destroyed && detached != mapController.detached) {
                    mapController.detached = detached
                    mapController.updateAnimatorState()
                    if (detached) {
                        mapController.cancelRotationFrames()
                        mapController.stopAnimations()
                        PerfStats.pending = 0
                        // While the controller is paused, the map view's own pause and resume
                        // calls are skipped.
                        if (!mapController.paused) {
                            mapController.mapView.onPause()
                        }

                    } else if (!mapController.paused) {
                        mapController.mapView.onResume()
                        mapController.refresh()
                        mapController.badgeVisible = false
                        mapController.hasInitialBearing = false
                        val mapLibreMap = mapController.map
                        val point = mapController.tracker.positionAt(mapController.elapsedSeconds())
                        // On reattach the camera jumps without animation to the tracked position
                        // unless it is FREE. A pending zoom left by the restore path is applied
                        // first and then cleared.
                        if (mapLibreMap != null && point != null && mapController.cameraMode != CameraMode.FREE) {
                            mapController.lastPoint = null
                            val pending = mapController.pendingEvent
                            if (pending != null) {
                                val zoom = (pending.second as Number).toDouble()
                                runCatching { mapLibreMap.moveCamera(CameraUpdateFactory.zoomTo(zoom)) }
                            }

                            mapController.pendingEvent = null
                            runCatching {
                                mapLibreMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(point.lat, point.lon)))
                            }
                        }

                        mapController.updatePlayerLayer(null)
                        mapController.resetRotation()
                        mapController.refreshLayers()
                        mapController.refreshIfReady()
                    }
                }

                map.settings.updateSensors()
            }

            else -> {
                // Any kind other than 0 to 6 is the lock flag. Locking saves the mode only once,
                // with FREE replaced by gestureMode, so repeated locks keep the first saved mode.
                val locked = value as Boolean
                val free = CameraMode.FREE
                val mapController = map
                if (locked) {
                    if (mapController.lockedMode == null) {
                        mapController.lockedMode = if (mapController.cameraMode != free) mapController.cameraMode else mapController.gestureMode
                    }

                } else {
                    // Unlocking always clears the saved mode. It restores that mode only for a
                    // live controller with a map, a FREE camera and no navigator, using the base
                    // 0.45 and no zoom-out, unlike the pickup path.
                    val lockedMode = mapController.lockedMode
                    if (lockedMode != null) {
                        mapController.lockedMode = null
                        val mapLibreMap = mapController.map
                        if (mapLibreMap != null && mapController.cameraMode == free && !mapController.navigatorActive && !mapController.destroyed) {
                            mapController.cancelRotationFrames()
                            mapController.cameraMode = lockedMode
                            mapController.enabled = false
                            val target = mapLibreMap.cameraPosition.target
                            mapController.lastPoint = if (target != null) LatLon(target.latitude, target.longitude) else null
                            mapController.pendingEvent = null
                            mapController.cameraZoom = 0.45
                            mapController.zoomLevel = 0.0
                            mapController.lastAccuracy = mapController.elapsedSeconds()
                            mapController.resetRotation()
                        }

                    }

                }
            }
        }
    }
}

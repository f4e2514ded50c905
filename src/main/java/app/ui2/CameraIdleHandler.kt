/*
 * Reacts to the map camera coming to rest in one of three ways, chosen by mode. Modes 0 and 1 only
 * pass the map to a helper's scheduleUpdate. The other mode drives a MapOverlayController in a
 * fixed order. It clears its pending and animating flags and may post a snap toward the smoothed
 * location. Then it updates the HUD, map, bounds, look and frame as the flags require, and finally
 * posts a ViewportUpdater with the clipped visible bounds and a resolution. The snap and the
 * viewport update are posted to the controller's handler, not run inside the callback.
 */
package app.ui2

import android.os.Handler
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The mode picks the type of target: 0 expects a MapHolder, 1 a PinPickerMap, and any other value
 * a MapOverlayController. A mismatched target fails the cast with ClassCastException.
 */
class CameraIdleHandler(private val target: Any, private val map: MapLibreMap, private val mode: Int) : MapLibreMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        when (mode) {
            0 -> {
                // A missing helper throws here, so scheduleUpdate runs only once the MapHolder has
                // one.
                val helper = (target as MapHolder).mapHelper ?: throw UninitializedPropertyAccessException("lateinit property sat has not been initialized")
                helper.scheduleUpdate(map)
            }
            1 -> {
                val overlay = (target as PinPickerMap).overlay ?: throw UninitializedPropertyAccessException("lateinit property sat has not been initialized")
                overlay.scheduleUpdate(map)
            }
            else -> {
                val controller = (target as MapOverlayController)
                controller.hasPendingLayers = false
                // animating is read before it is cleared, so the snap check below sees whether
                // this idle ended an animation.
                val wasAnimating = controller.animating
                controller.animating = false
                val handler: Handler = controller.handler
                // A snap is attempted only after an animation, with no pickup set, in FREE camera
                // mode and on a controller that is not destroyed.
                if (wasAnimating && controller.settings.pickup == null && controller.cameraMode == CameraMode.FREE && !controller.destroyed) {
                    val location = controller.smoothedLocation
                    if ((location != null)) {
                        val cameraTarget = map.cameraPosition.target
                        if ((cameraTarget != null)) {
                            val cameraPoint = app.ui2.LatLon(cameraTarget.latitude, cameraTarget.longitude)
                            // The allowed radius is the larger of the configured pan radius and
                            // hackRadius.
                            val maxDistance = max(SyncLimitsConfig.mapPanRadius().toDouble(), controller.hackRadius)
                            val distance = distanceMeters(location, cameraPoint)
                            // Pull the camera back when it drifted beyond the allowed radius
                            if ((abs(distance) <= Double.MAX_VALUE) && !(distance <= 1 + maxDistance)) {
                                val snapPoint = app.ui2.offsetGeoPoint(location, maxDistance, bearingBetween(location, cameraPoint))
                                // A snap point that fails isInBounds is dropped, and the camera
                                // stays where it is.
                                if ((MapOverlayController.isInBounds(snapPoint.lat, snapPoint.lon))) {
                                    handler.post(ScheduleSnap(controller, map, snapPoint, 0))
                                }
                            }
                        }
                    }
                }

                // From here on, the steps run on every idle in this mode, whether or not a snap
                // was posted.
                controller.updateHud(map)
                if ((controller.cameraSynced)) {
                    // The flag is cleared before refreshMap, so one sync request causes one
                    // refresh.
                    controller.cameraSynced = false
                    controller.refreshMap()
                }

                val hasInitialBearing = controller.hasInitialBearing
                if (!hasInitialBearing) {
                    controller.setCameraBounds(null)
                }

                if ((controller.style != null)) {
                    controller.pushMapLook()
                }

                val renderer = controller.renderer
                // Redraw is considered only while the renderer's surface is drawing; the scheduler
                // decides from the zoom and the visible bounds.
                if (renderer.isSurfaceDrawing()) {
                    val zoom = map.cameraPosition.zoom
                    val visibleBounds = controller.getVisibleBounds(map)
                    if ((renderer.scheduler.shouldRedraw(zoom, visibleBounds))) {
                        controller.scheduleFrame()
                    }
                }

                // If reading the projection throws, the result is null and the viewport update is
                // skipped entirely.
                val latLngBounds: LatLngBounds? = try {
                    map.projection.visibleRegion.latLngBounds
                } catch (e: Throwable) {
                    null
                }


                if ((latLngBounds != null)) {
                    // Latitudes are ordered with min and max, but longitudes are taken as given.
                    // The values sit in DoubleRef boxes because they are narrowed in place and
                    // then handed to ViewportUpdater.
                    val south = Ref.DoubleRef()
                    south.element = min(latLngBounds.latitudeSouth, latLngBounds.latitudeNorth)
                    val north = Ref.DoubleRef()
                    north.element = max(latLngBounds.latitudeSouth, latLngBounds.latitudeNorth)
                    val west = Ref.DoubleRef()
                    west.element = latLngBounds.longitudeWest
                    val east = Ref.DoubleRef()
                    east.element = latLngBounds.longitudeEast
                    val limits = controller.computeVisibleBounds(map)
                    // When limits exist, the visible box is intersected with them, and an empty
                    // intersection falls back to the limits themselves. For example, visible
                    // latitudes 10..20 with limits 15..30 give 15..20. With limits 25..30, north
                    // 20 is at or below south 25, so 25..30 is used.
                    if ((limits != null)) {
                        south.element = max(south.element, limits.south)
                        north.element = min(north.element, limits.north)
                        west.element = max(west.element, limits.west)
                        east.element = min(east.element, limits.east)
                        if (north.element <= south.element || east.element <= west.element) {
                            south.element = limits.south
                            north.element = limits.north
                            west.element = limits.west
                            east.element = limits.east
                        }
                    }

                    val center = map.cameraPosition.target
                    // The camera target's latitude is preferred; without a target, the midpoint of
                    // the clipped south and north is used.
                    val latitude = (if ((center != null)) center.latitude else ((south.element + north.element) / 2))
                    val values = DoubleArray(5)
                    val resolution = MapOverlayController.resolutionFor(latitude, map.cameraPosition.zoom)
                    values[0] = south.element
                    values[1] = west.element
                    values[2] = north.element
                    values[3] = east.element
                    values[4] = resolution
                    val list = listOf(*(values.toTypedArray()))
                    // Skip the update when any value is not finite
                    if (!(list.isEmpty())) {
                        for (item in list) {
                            if (!((abs(item.toDouble()) <= Double.MAX_VALUE))) {
                                // This return leaves onCameraIdle. Since nothing follows this
                                // block, only the viewport post is skipped.
                                return
                            }
                        }
                    }
                    // A resolution of zero or less also suppresses the post. The zoom is read
                    // again at this point.
                    if ((resolution > 0.0)) {
                        val zoom = map.cameraPosition.zoom
                        handler.post(ViewportUpdater(controller, south, west, north, east, resolution, zoom))
                    }
                }


            }
        }
    }
}

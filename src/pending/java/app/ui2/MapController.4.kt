package app.ui2

import android.os.Handler
import diagnostics.ErrorReporter
import java.util.HashMap
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.sources.GeoJsonSource

// Drives the map's frame loop, gesture locks, sky/fog tint with the sun position,
// icon layer opacities and the player marker.
class MapController(
    val settings: GameViewModel,
    val mapView: MapView,
    val handler: Handler,
    val density: Float,
    val tracker: LocationSmoother,
    val skyOverlay: SkyOverlay,
    val skyLayer: SkyLayer,
    val sunUpdateTask: MapGestureTask,
    val headingSmoothing: Double
) {
    var map: MapLibreMap? = null
    var style: Style? = null

    var destroyed = false
    var paused = false
    var active = false
    var showGlobs = false
    var showPulse = false
    var showFields = false
    var showFilter = false
    // True while the frame loop is scheduled
    var showBadges = false

    val activeLayers = HashMap<Any, Any>()
    val featureEvents = HashMap<Any, Any>()
    val dirtyTiles = HashMap<Any, Any>()
    val routeSources = HashMap<Any, Any>()
    val timedEvents = HashMap<Any, Any>()

    var cameraListener: Pair<Any?, Any?>? = null
    var gesturesLocked = false
    var panLocked = false
    var tiltToggleEnabled = false
    var cameraTiltTarget: Double? = null
    var tiltAnimation: PitchAnim? = null

    // Whether the background layer is hidden behind the fog
    var fogActive = false
    var backgroundLayerId: String? = null
    var backgroundOpacity = 0.0f
    var lastLodZoomShift: Boolean? = null
    var sunUpdateScheduled = false
    var sunAltitude: Double? = null
    var sunAzimuth = 0.0
    var sunTime = 0L
    var darkMode = false
    var fogColor = 0

    var opacityScale = 0.0

    var smoothedHeading: Double? = null
    var lastHeadingTime = 0.0
    var lastPlayerPosition: LatLon? = null
    var lastHeading: Double? = null
    var rangeLatitude: Double? = null
    var lastRangeRadius = 0.0
    var lastQuality = 0

    fun refreshLayers() {
        if (!destroyed) {
            refreshRenderedState(false)
            val wantActive = !active && (showGlobs || showPulse || showFields || showFilter)
            val hasAny = activeLayers.isNotEmpty() || featureEvents.isNotEmpty() ||
                    dirtyTiles.isNotEmpty() || routeSources.isNotEmpty() || timedEvents.isNotEmpty()
            // With nothing to draw, or no style yet, the frame loop stops and the dirty count
            // resets.
            if (!wantActive && !hasAny || style == null) {
                showBadges = false
                PerfStats.dirtyCount = 0
                addLayers()
                return
            }
            // The flag check keeps the frame loop from being scheduled twice.
            if (!showBadges) {
                showBadges = true
                scheduleFrame(0L)
            }
        }
    }

    // Locks panning as requested and, when enabled, toggles the 3D map as the tilt crosses the flat threshold
    fun applyGestureLock(map: MapLibreMap) {
        cameraListener = null
        map.uiSettings.isScrollGesturesEnabled = !gesturesLocked && !panLocked

        if (tiltToggleEnabled) {
            val tilt = map.cameraPosition.tilt
            // Tilt below 8 degrees counts as flat. When this disagrees with the stored 3D mode,
            // the mode flips and the tilt target is kept: the current tilt when going flat, 50
            // when going 3D.
            val goingFlat = tilt < 8.0
            val nowAtFlat = !settings.isMap3d()
            if (goingFlat != nowAtFlat) {
                cameraTiltTarget = if (goingFlat) tilt else 50.0
                settings.setMap3d(!goingFlat)
                Haptics.playAmbientPulse()
                return
            }
            // Already in flat mode, a leftover tilt above 0.05 is snapped to 0.
            if (goingFlat && tilt > 0.05) {
                map.moveCamera(CameraUpdateFactory.tiltTo(0.0))
            }
        }
    }

    fun updateFogAndSun(map: MapLibreMap) {
        val cameraPosition = map.cameraPosition
        val target = cameraPosition.target ?: return
        val height = mapView.height
        if (height <= 0) return
        val heightPx = height.toDouble()
        val heightDp = heightPx / density
        if (MapCameraMath.settingsChanged) {
            MapCameraMath.applySettings(map)
        }
        val maxPitch = MapCameraMath.maxPitch(heightDp, target.latitude, cameraPosition.zoom)
        val tilt = cameraPosition.tilt
        // Clamps tilt to the pitch allowed for this view height, latitude and zoom, except while a
        // tilt animation runs. The rest of this pass is skipped after clamping.
        if (tilt > 0.05 + maxPitch && tiltAnimation == null) {
            map.moveCamera(CameraUpdateFactory.tiltTo(maxPitch))
            return
        }
        val fogAmount: Double
        if (!MapCameraMath.fogEnabled) {
            fogAmount = 0.0
        } else {
            val pitchFrom = AppPrefs.get().getFloat("map_fog_pitch_from", 65.0f).toDouble().coerceIn(55.0, 75.0)
            // The fog ramps in over the 7 degrees of tilt above pitchFrom. With pitchFrom 65, a
            // tilt of 68.5 gives progress 0.5 and fogAmount 0.5.
            val progress = ((tilt - pitchFrom) /
                    (AppPrefs.get().getFloat("map_fog_pitch_from", 65.0f).toDouble().coerceIn(55.0, 75.0) + 7.0 - pitchFrom))
                .coerceIn(0.0, 1.0)
            // smoothstep
            fogAmount = (3 - 2 * progress) * (progress * progress)
        }
        val fogVisible = fogAmount > 0.0 && style != null
        if (fogVisible != fogActive) {
            val layerId = backgroundLayerId
            // fogActive changes only once the background layer id is known, so the change is
            // retried on a later pass.
            if (layerId != null) {
                fogActive = fogVisible
                setLayerProperties(layerId, PropertyFactory.backgroundOpacity(if (fogVisible) 0.0f else backgroundOpacity))
            }
        }
        val reduceDetail = fogAmount > 0.0
        // LOD settings are pushed only when fog turns on or off. Failures are reported and do not
        // stop the frame.
        if (lastLodZoomShift != reduceDetail) {
            lastLodZoomShift = reduceDetail
            try {
                map.setTileLodScale(1.5)
                map.setTileLodZoomShift(if (reduceDetail) -1.0 else 0.0)
            } catch (e: Throwable) {
                ErrorReporter.report(e)
            }
        }
        // Without fog the sky is cleared and the periodic sun refresh is cancelled. The flag is
        // reset so it can be rescheduled.
        if (!fogVisible) {
            skyOverlay.set(null)
            skyLayer.set(null)
            handler.removeCallbacks(sunUpdateTask)
            sunUpdateScheduled = false
            return
        }
        val latitude = target.latitude
        val longitude = target.longitude
        val now = System.currentTimeMillis()
        val cachedAltitude = sunAltitude
        val altitude: Double
        // The sun position is recomputed at most every 30 s. abs() also forces a refresh if the
        // clock moves backwards.
        if (cachedAltitude != null && abs(now - sunTime) < 30000L) {
            altitude = cachedAltitude
        } else {
            // Sun altitude and azimuth for the player's (or the camera's) position
            val location = settings.locationSource.lastLocation()
            // Falls back to the camera target when there is no known location.
            val lat = location?.latitude ?: latitude
            val lon = location?.longitude ?: longitude
            // Days since the J2000 epoch: milliseconds per day is 8.64E07, and 10957.5 shifts the
            // Unix epoch to that reference. The lines below follow the standard low-precision
            // solar position formulas, with 0.017453292519943295 converting degrees to radians.
            val days = now / 8.64E07 - 10957.5
            val meanAnomaly = (0.98560028 * days + 357.529) * 0.017453292519943295
            val meanLongitude = 0.98564736 * days + 280.459
            val centered = sin(meanAnomaly) * 1.915 + meanLongitude
            val eclipticLongitude = (sin(2 * meanAnomaly) * 0.02 + centered) * 0.017453292519943295
            val obliquity = (23.439 - days * 3.6e-07) * 0.017453292519943295
            val cosObliquity = cos(obliquity)
            val rightAscension = atan2(sin(eclipticLongitude) * cosObliquity, cos(eclipticLongitude))
            val sinObliquity = sin(obliquity)
            val declination = asin(sin(eclipticLongitude) * sinObliquity)
            val hourAngle = (days * 360.98564736629 + 280.46061837 + lon) * 0.017453292519943295 - rightAscension
            val latRad = lat * 0.017453292519943295
            val sinLat = sin(latRad)
            val sinPart = sin(declination) * sinLat
            val cosLat = cos(latRad)
            val cosPart = cos(declination) * cosLat
            val altitudeRad = asin((cos(hourAngle) * cosPart + sinPart).coerceIn(-1.0, 1.0))
            val azimuthY = -sin(hourAngle)
            val tanDeclination = tan(declination)
            val azimuthX = cos(latRad) * tanDeclination
            val sinLat2 = sin(latRad)
            val azimuthRad = atan2(azimuthY, azimuthX - cos(hourAngle) * sinLat2)
            altitude = altitudeRad / 0.017453292519943295
            val fullCircle = 360.0
            sunAltitude = altitude
            sunAzimuth = (azimuthRad / 0.017453292519943295 % fullCircle + fullCircle) % fullCircle
            sunTime = now
        }
        val stops: List<SkyStop> = if (darkMode) MapCameraMath.darkSkyStops else MapCameraMath.lightSkyStops
        // Stops are read as ascending in altitude. Below the first stop its colours are used with
        // alpha forced opaque. Above the last stop the sky weight is 0.
        val sky: SkyColors = if (!(altitude <= stops.first().altitude)) {
            val upperIndex = (1 until stops.size).firstOrNull { altitude <= stops[it].altitude }
            if (upperIndex == null) {
                val zenith = stops.last().zenithColor or 0xff000000.toInt()
                val horizon = stops.last().horizonColor or 0xff000000.toInt()
                SkyColors(0.0, zenith, horizon)
            } else {
                val lower = stops[upperIndex - 1]
                val upper = stops[upperIndex]
                val lowerAltitude = lower.altitude
                // Linear blend between neighbouring stops. With stops at -6 and 0, an altitude of
                // -3 gives t = 0.5.
                val t = (altitude - lowerAltitude) / (upper.altitude - lowerAltitude)
                val zenith = MapCameraMath.lerpColor(t, lower.zenithColor, upper.zenithColor)
                val horizon = MapCameraMath.lerpColor(t, lower.horizonColor, upper.horizonColor)
                val lowerWeight = lower.weight
                val weight = (upper.weight - lowerWeight) * t + lowerWeight
                SkyColors(weight, zenith, horizon)
            }
        } else {
            val zenith = stops.first().zenithColor or 0xff000000.toInt()
            val horizon = 0xff000000.toInt() or stops.first().horizonColor
            val weight = stops.first().weight
            SkyColors(weight, zenith, horizon)
        }
        val two = 2.0
        val halfHeight = heightPx / two
        val distance = MapCameraMath.cameraDistance(heightDp, target.latitude, cameraPosition.zoom)
        val halfCircle = 180.0
        val cameraHeight = cos(tilt * PI / halfCircle) * distance
        val range = MapCameraMath.fogRange(distance)
        val fogNear = (range.first as Number).toDouble()
        val fogFar = (range.second as Number).toDouble()
        val nearAngle = atan(cameraHeight / max(1.0, fogNear)) * halfCircle / PI
        val viewSpan = heightPx * 1.5
        val elevation = 90 - tilt
        val nearY = halfHeight - tan((elevation - nearAngle) * PI / halfCircle) * viewSpan
        val farY = halfHeight - tan((elevation - atan(cameraHeight / max(1.0, fogFar)) * halfCircle / PI)
                * PI / halfCircle) * viewSpan
        val fogPositions = FloatArray(9)
        val fogStops = FloatArray(9)
        // Samples 9 evenly spaced rows from farY (t = 0) to nearY (t = 1) as fog gradient stops.
        for (i in 0 until 9) {
            val t = i.toDouble() / 8
            val y = (nearY - farY) * t + farY
            fogPositions[i] = t.toFloat()
            val angle = elevation - atan((halfHeight - y) / viewSpan) * halfCircle / PI
            // Each screen row's view ray meets the ground at cameraHeight / tan(angle). Rows at or
            // above the horizon get infinite distance, so full fog. The distance is mapped into
            // the near..far range and smoothstepped.
            val fog = (((if (angle > 0.0) cameraHeight / tan(angle * PI / halfCircle)
                    else Double.POSITIVE_INFINITY) - fogNear) / (fogFar - fogNear)).coerceIn(0.0, 1.0)
            fogStops[i] = ((3 - two * fog) * (fog * fog)).toFloat()
        }
        val horizonY = asFloat(halfHeight - tan((elevation - 0.0) * PI / halfCircle) * viewSpan)
        // A horizon at or above the top edge means no sky is on screen, so glow and sky weight
        // drop to 0.
        val horizonVisible = horizonY > 0.0f
        val sunGlow = if (horizonVisible && abs(altitude) <= 10.0) {
            ((1 - abs(altitude) / 10) * 100).roundToInt() / 100.0f
        } else {
            0.0f
        }
        val skyWeight = if (horizonVisible) {
            (sky.weight * 100).roundToInt() / 100.0f
        } else {
            0.0f
        }
        val bearing = if (skyWeight > 0.0f) {
            val cameraBearing = cameraPosition.bearing
            val fullCircle = 360.0
            ((cameraBearing % fullCircle + fullCircle) % fullCircle * 4).roundToInt() / 4.0f
        } else {
            0.0f
        }
        val sunBearing = if (sunGlow > 0.0f) {
            (((sunAzimuth - cameraPosition.bearing + 540) % 360 - halfCircle) * 4).roundToInt() / 4.0f
        } else {
            0.0f
        }
        val width = mapView.width
        val zenithColor = sky.zenithColor
        val horizonColor = sky.horizonColor
        val groundColor = fogColor
        val fogOpacity = (200 * fogAmount).roundToInt() / 200.0f
        val nearFogY = asFloat(nearY)
        val farFogY = asFloat(farY)
        val sunColor = if (darkMode) -5876992 else -25032
        val frame = SkyFrame(
            horizonY, height, width, zenithColor, horizonColor, groundColor, fogOpacity, nearFogY, farFogY,
            fogPositions, fogStops, sunGlow, sunColor, sunBearing, skyWeight, bearing
        )
        skyOverlay.set(frame)
        skyLayer.set(frame)
        // The flag keeps at most one 30 s sun refresh pending.
        if (!sunUpdateScheduled && !paused && !destroyed) {
            sunUpdateScheduled = true
            handler.postDelayed(sunUpdateTask, 30000L)
        }
    }

    fun applyLayerOpacities() {
        // Two fixed entries are added to the icon layer opacities. A null result from
        // OpacityMath.scale keeps the unscaled value.
        val opacities = IconLayers.opacities + mapOf<String, Any?>("portals-key" to 1, "portals-test" to 0.95)
        for ((key, entryValue) in opacities) {
            var value = entryValue
            val scaled = OpacityMath.scale(value, opacityScale)
            if (scaled != null) {
                value = scaled
            }
            setLayerProperties(key, PropertyFactory.iconOpacity(toExpression(value)))
        }
        setLayerProperties("lamps-tether", PropertyFactory.lineOpacity(buildRadiusExpression()))
    }

    fun updatePlayerLayer(position: LatLon?) {
        if (map == null) return
        val now = elapsedSeconds()
        val tracker = this.tracker
        val current = position ?: tracker.positionAt(now)
        val rawHeading = settings.compass.heading
        val heading: Double?
        if (rawHeading != null) {
            var value: Double = rawHeading
            val previous = smoothedHeading
            val dt = (now - lastHeadingTime).coerceIn(0.0, 0.1)
            lastHeadingTime = now
            if (previous == null) {
                smoothedHeading = rawHeading
                heading = rawHeading
            } else {
                val fullCircle = 360.0
                // Wraps the change into -180..180 so crossing north takes the short way. Previous
                // 350 and raw 10 give delta 20, not -340.
                var delta = (value - previous) % fullCircle
                if (delta > 180.0) {
                    delta -= fullCircle
                } else if (delta < -180.0) {
                    delta += fullCircle
                }
                // Exponential smoothing of the compass heading, ignoring jitter below half a degree
                if (!(abs(delta) <= 0.5)) {
                    // dt is capped at 0.1 s, so after a long gap one update moves at most 1 -
                    // exp(-0.1 / headingSmoothing) of the way. Adding 360 before the modulo keeps
                    // the result in 0..360.
                    value = ((1 - exp(-dt / headingSmoothing)) * delta + previous + fullCircle) % fullCircle
                }
                smoothedHeading = value
                heading = value
            }
        } else {
            smoothedHeading = null
            heading = null
        }
        // 0: good fix, 1: coarse or inaccurate fix, 2: no recent fix
        val fixTime = tracker.lastFixTime
        // A fix older than 30 s counts as no fix. A coarse fix, or accuracy above 50 m, gives
        // quality 1.
        val quality = if (tracker.lastFix != null && fixTime != null && !(now - fixTime > 30.0)) {
            if (!tracker.coarse) {
                val accuracy = tracker.accuracy
                if (!((accuracy ?: 0.0) > 50.0)) 0 else 1
            } else {
                1
            }
        } else {
            2
        }
        min(5000.0, tracker.accuracy ?: 0.0)
        val currentStyle = style ?: return
        val source = currentStyle.getSourceAs<GeoJsonSource>("player") ?: return
        if (current != null) {
            val lat = current.latitude
            val lon = current.longitude
            if (isValidLatLon(lat, lon)) {
                var finiteHeading = heading
                // abs(x) <= Double.MAX_VALUE is false for NaN and both infinities, so those
                // headings are dropped.
                if (finiteHeading != null && !(abs(finiteHeading) <= Double.MAX_VALUE)) {
                    finiteHeading = null
                }
                val markerHeading = if (finiteHeading != null) {
                    val fullCircle = 360.0
                    (finiteHeading % fullCircle + fullCircle) % fullCircle
                } else {
                    null
                }
                val previousHeading = lastHeading
                // Two missing headings count as the same. Otherwise both must exist and differ by
                // under 1 degree.
                val headingSame = if (previousHeading != null || markerHeading != null) {
                    if (previousHeading != null && markerHeading != null) {
                        val fullCircle = 360.0
                        var delta = (markerHeading - previousHeading) % fullCircle
                        if (delta > 180.0) {
                            delta -= fullCircle
                        } else if (delta < -180.0) {
                            delta += fullCircle
                        }
                        abs(delta) < 1.0
                    } else {
                        false
                    }
                } else {
                    true
                }
                val radiusMeters = settings.currentRange()?.radiusMeters ?: run {
                    val stored = AppPrefs.get().getFloat(settings.rangePrefKey, -1.0f).toDouble()
                    // The stored value defaults to -1, so an unset, non-finite or non-positive
                    // value falls back to 40 m.
                    if (!(abs(stored) <= Double.MAX_VALUE) || !(stored > 0.0)) 40.0 else stored
                }
                val anchorLatitude = rangeLatitude
                // The range radius is recomputed only when the radius changes or latitude drifts
                // more than 0.05 degrees from the anchor. Small moves keep the old anchor.
                val sameLatitude = anchorLatitude != null && !(abs(anchorLatitude - lat) > 0.05)
                if (!sameLatitude) {
                    rangeLatitude = lat
                }
                if (radiusMeters != lastRangeRadius || !sameLatitude) {
                    lastRangeRadius = radiusMeters
                    val referenceLatitude = rangeLatitude ?: lat
                    // Circle radius in pixels at zoom 0, doubling with every zoom level
                    val zoom0Radius = radiusMeters / (max(0.01, cos(referenceLatitude * PI / 180)) * 78271.517)
                    setLayerProperties(
                        "player-range",
                        PropertyFactory.circleRadius(
                            rawExpression(
                                jsonArrayOf(
                                    "interpolate",
                                    jsonArrayOf("exponential", 2),
                                    jsonArrayOf("zoom"),
                                    0,
                                    zoom0Radius,
                                    24,
                                    zoom0Radius * 16777216
                                )
                            )
                        )
                    )
                }
                val last = lastPlayerPosition
                // The GeoJSON is left untouched when position (within 1e-08 degrees), heading and
                // quality are unchanged.
                if (last != null && abs(last.latitude - lat) < 1e-08 && abs(last.longitude - lon) < 1e-08 &&
                    headingSame && quality == lastQuality
                ) {
                    return
                }
                val properties = if (markerHeading != null) {
                    toJsonObject("h" to markerHeading, "q" to quality)
                } else {
                    toJsonObject("q" to quality)
                }
                val feature = createFeature(current.latitude, current.longitude, properties, null) ?: return
                source.setGeoJson(feature.toString())
                lastPlayerPosition = current
                lastHeading = markerHeading
                lastQuality = quality
                return
            }
        }
        // A missing or invalid position clears the marker once. Later calls do nothing while it
        // stays cleared.
        if (lastPlayerPosition != null) {
            source.setGeoJson("{\"type\":\"FeatureCollection\",\"features\":[]}")
            lastPlayerPosition = null
        }
    }
}

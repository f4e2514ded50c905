/*
 * Reinitialises map state whenever a MapLibre style finishes loading, for one of three owner types
 * chosen by kind. The first two branches re-apply the pending satellite setting and clear the last
 * request key and quad before updateSatellite runs; the picker branch also stores the style and
 * pushes its GeoJSON first. The overlay branch records the style and snapshots descriptions of its
 * layers. It then resets cached render state and derives the fog colour and faction inks. It adds
 * missing test, key and lamp-ring layers whose sources exist, restyles the player layers, and
 * finally triggers refreshes.
 */
package app.ui2

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.BackgroundLayer
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer
import theme.ThemeHelper
import kotlin.math.PI
import kotlin.math.cos

/**
 * Dispatches on kind: 0 casts owner to MapHolder, 1 to PinPickerMap, any other value to
 * MapOverlayController, so a mismatched owner throws ClassCastException.
 */
class StyleLoadedHandler(
    val owner: Any,
    val map: MapLibreMap,
    val kind: Int,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        when (kind) {
            0 -> {
                val parent = owner as MapHolder
                // The pending toggle is applied first; clearing the request key and quad
                // afterwards means updateSatellite, called only when enabled, starts with no
                // remembered request from before this load.
                parent.sat.setEnabled(parent.pendingUpdate, map)
                parent.sat.lastRequestKey = null
                parent.sat.satelliteQuad = null
                if (parent.sat.enabled) parent.sat.updateSatellite(map)
            }
            1 -> {
                val ctl0 = owner as PinPickerMap
                // The style is stored and styleCache dropped before pushGeoJson, so the push runs
                // against the new style with no cached value from the old one.
                ctl0.style = style
                ctl0.styleCache = null
                ctl0.pushGeoJson()
                ctl0.sat.setEnabled(ctl0.pending, map)
                ctl0.sat.lastRequestKey = null
                ctl0.sat.satelliteQuad = null
                if (ctl0.sat.enabled) ctl0.sat.updateSatellite(map)
            }
            else -> {
                // Reset overlay state and rebuild the custom layers for the newly loaded style.
                val self = owner as MapOverlayController
                // A style that loads after the controller is destroyed is ignored before any state
                // is touched.
                if (self.destroyed) return
                self.style = style
                self.settings.putString("map_style", self.currentStyleKind.styleName)
                PerfStats.styleLoads++
                self.lampIds.clear()
                // cacheMap maps each layer id to its description, skipping ids in this exclusion
                // set and any BackgroundLayer.
                val exclude = MapStyle.lazyParserA.value
                self.cacheMap.clear()
                for (layer in style.layers) {
                    if (layer.id !in exclude && layer !is BackgroundLayer) {
                        self.cacheMap[layer.id] = MapOverlayController.describeLayer(layer)
                    }
                }
                // Cached values tied to the previous style are cleared so later updates recompute
                // them instead of skipping work as unchanged.
                self.cachedFlag = null
                self.cachedNothing = null
                self.cachedAlpha = null; self.eventsById.clear(); self.cachedAlpha2 = false

                // Only the first layer is examined; when it is a background layer, its id becomes
                // activeSourceId and its opacity sets the fog opacity, defaulting to 1.0.
                val bgLayer = style.layers.firstOrNull() as? BackgroundLayer
                self.activeSourceId = bgLayer?.id
                self.fogOpacityValue = bgLayer?.backgroundOpacity?.value ?: 1.0f
                // Reading the colour as an int is wrapped in runCatching; a successful value is
                // forced opaque by OR-ing the alpha byte, e.g. 0x00112233 becomes 0xFF112233. On
                // failure or no background layer, the constant is chosen by darkMode.
                self.lastFogColorIndex = if (bgLayer != null) {
                    runCatching { bgLayer.backgroundColorAsInt }.getOrNull()?.let { it or 0xFF000000.toInt() }
                        ?: if (self.darkMode) 0xFFEEF1F5.toInt() else 0xFF050A12.toInt()
                } else {
                    if (self.darkMode) 0xFFEEF1F5.toInt() else 0xFF050A12.toInt()
                }
                // Runs only when the controller holds a map, after the fog colour and opacity
                // above are set.
                self.map?.let { self.updateFogAndSun(it) }
                // All lamp, glob and wave states are dropped and the renderer is marked stale so
                // it rebuilds for the new style.
                self.globRenderer.lampStates.clear()
                self.globRenderer.globStates.clear()
                self.globRenderer.waveStates.clear()
                self.globRenderer.stale = true

                self.lastZoom = null
                self.baseScale = 1.0
                self.fxValues.clear()
                self.fxDirty = false
                self.cameraPadding = null
                self.gestureHandler = null
                self.pendingLayerStates.clear()
                self.lastLayout = null
                self.linkState = null
                self.portalsKey = null
                self.lastRouteState = null
                self.lastState = null
                self.lastFieldsMode = null
                // layersAdded is reset so code that checks it treats the overlay layers as not yet
                // added for this style.
                self.layersAdded = false
                // True only when the map config is enabled and the camera tilt is above 8 degrees:
                // tilt 10 gives true, tilt 8 gives false.
                self.tilted3d = self.settings.mapConfig().enabled && map.cameraPosition.tilt > 8.0
                self.lastPlayerPosition = null
                self.cachedAlpha3 = null
                self.cachedLatitude = null
                // Antialiasing is re-applied to the four fill layers on every style load.
                for (id in listOf("fields-fill", "fields-stripes", "fields-grow", "fx-fill")) {
                    self.setLayerProperties(id, PropertyFactory.fillAntialias(true))
                }

                // One Ink per key; "neu" maps to a null faction. Outside dark mode the overview
                // colour moves each channel halfway to 1 as c + (1 - c) * 0.5, so red 0.2 becomes
                // 0.6, with alpha 1.0.
                val inkCache = listOf("neu", "res", "enl").associateWith { key ->
                    val faction = if (key == "neu") null else key
                    val outline = MapOverlayController.hashKey(faction)
                    val basic = MapOverlayController.baseColor(faction)
                    val overview = if (self.darkMode) outline else {
                        val r = android.graphics.Color.red(outline) / 255.0
                        val g = android.graphics.Color.green(outline) / 255.0
                        val b = android.graphics.Color.blue(outline) / 255.0
                        IntegrityHelper.toArgb((1.0 - r) * 0.5 + r, (1.0 - g) * 0.5 + g, (1.0 - b) * 0.5 + b, 1.0)
                    }
                    Ink(outline, basic, overview)
                }
                // The animation starts from the new inks and is paused while in dark mode.
                self.animation.fromValue = inkCache
                self.animation.paused = self.darkMode
                val accent = ThemeHelper.resolveColor(Theme.currentPalette().accent)
                self.markerRenderer.setPalette(inkCache, accent)
                self.applyPalette()
                // The accent colour as an RGBA string, shared by both dashed test line layers
                // below.
                val testHex = IntegrityHelper.colorToRgbaString(ThemeHelper.resolveColor(Theme.currentPalette().accent))
                // Added only when the layer is absent and the links source exists, so repeated
                // style loads do not duplicate it. It starts hidden and draws only features whose
                // t property is true.
                if (style.getLayer("links-test") == null && style.getSource("links") != null) {
                    val linksTest = LineLayer("links-test", "links")
                        .withFilter(Expression.eq(Expression.get("t"), Expression.literal(true)))
                        .withProperties(
                            PropertyFactory.lineColor(testHex),
                            PropertyFactory.lineWidth(1.4f),
                            PropertyFactory.lineOpacity(0.9f),
                            PropertyFactory.lineDasharray(arrayOf(2f, 2f)),
                            PropertyFactory.visibility(Property.NONE)
                        )
                    // Placed below portals-ground when that layer exists, otherwise on top.
                    if (style.getLayer("portals-ground") != null) style.addLayerBelow(linksTest, "portals-ground") else style.addLayer(linksTest)
                }
                // Placed below links-test when present, which the step above may just have added.
                if (style.getLayer("fields-test") == null && style.getSource("fields") != null) {
                    val fieldsTest = LineLayer("fields-test", "fields")
                        .withFilter(Expression.eq(Expression.get("t"), Expression.literal(true)))
                        .withProperties(
                            PropertyFactory.lineColor(testHex),
                            PropertyFactory.lineWidth(1.0f),
                            PropertyFactory.lineOpacity(0.85f),
                            PropertyFactory.lineDasharray(arrayOf(3f, 3f)),
                            PropertyFactory.visibility(Property.NONE)
                        )
                    if (style.getLayer("links-test") != null) style.addLayerBelow(fieldsTest, "links-test") else style.addLayer(fieldsTest)
                }
                // A key badge is shown only for portals whose k property is greater than 0, drawn
                // at offset (13, -13) with overlap allowed.
                if (style.getLayer("portals-key") == null && style.getSource("portals") != null) {
                    style.addLayer(
                        SymbolLayer("portals-key", "portals")
                            .withFilter(Expression.gt(Expression.get("k"), Expression.literal(0)))
                            .withProperties(
                                PropertyFactory.iconImage("keybadge"),
                                PropertyFactory.iconOffset(arrayOf(13f, -13f)),
                                PropertyFactory.iconAllowOverlap(true),
                                PropertyFactory.iconIgnorePlacement(true),
                            )
                    )
                }
                // A test badge is drawn for portals whose t property is true, anchored at its top
                // and shifted 14 down.
                if (style.getLayer("portals-test") == null && style.getSource("portals") != null) {
                    style.addLayer(
                        SymbolLayer("portals-test", "portals")
                            .withFilter(Expression.eq(Expression.get("t"), Expression.literal(true)))
                            .withProperties(
                                PropertyFactory.iconImage("testbadge"),
                                PropertyFactory.iconAnchor(Property.ICON_ANCHOR_TOP),
                                PropertyFactory.iconOffset(arrayOf(0f, 14f)),
                                PropertyFactory.iconAllowOverlap(true),
                                PropertyFactory.iconIgnorePlacement(true),
                                PropertyFactory.iconOpacity(0.95f),
                            )
                    )
                }
                if (style.getLayer("lamps-ring") == null && style.getSource("lamps") != null) {
                    // A linear zoom interpolation gets one stop per pendingPulses entry: the zoom
                    // is truncated to an int, and its output reads the two-number array property
                    // o<zoom>. For example, 14.7 adds stop 14 reading o14.
                    val offsetsJson = MapOverlayController.jsonArrayOf("interpolate", MapOverlayController.jsonArrayOf("linear"), MapOverlayController.jsonArrayOf("zoom"))
                    for (zoom in self.pendingPulses) {
                        offsetsJson.put(zoom.toInt())
                        offsetsJson.put(
                            MapOverlayController.jsonArrayOf(
                                "array",
                                "number",
                                2,
                                MapOverlayController.jsonArrayOf("get", "o${zoom.toInt()}")
                            )
                        )
                    }
                    // The icon name is built per feature as "ld-" + f + "-" + fl as text. The icon
                    // size is maxZoom as a float, and the opacity uses the ring variant of
                    // buildInterpolateJson.
                    val ring = SymbolLayer("lamps-ring", "lamps")
                        .withFilter(Expression.eq(Expression.get("k"), Expression.literal("lampring")))
                        .withProperties(
                            PropertyFactory.iconImage(
                                MapOverlayController.rawExpression(
                                    MapOverlayController.jsonArrayOf(
                                        "concat", "ld-",
                                        MapOverlayController.jsonArrayOf("get", "f"), "-",
                                        MapOverlayController.jsonArrayOf("to-string", MapOverlayController.jsonArrayOf("get", "fl"))
                                    )
                                )
                            ),
                            PropertyFactory.iconSize(self.maxZoom.toFloat()),
                            PropertyFactory.iconOffset(MapOverlayController.rawExpression(offsetsJson)),
                            PropertyFactory.iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP),
                            PropertyFactory.iconPitchAlignment(Property.ICON_PITCH_ALIGNMENT_MAP),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconIgnorePlacement(true),
                            PropertyFactory.iconOpacity(MapOverlayController.rawExpression(self.buildInterpolateJson(1, ring = true))),
                        )
                    // Placed below lamps-flat when that layer exists, otherwise on top.
                    if (style.getLayer("lamps-flat") != null) style.addLayerBelow(ring, "lamps-flat") else style.addLayer(ring)
                }
                self.setLayerProperties("lamps-tether", PropertyFactory.lineOpacity(self.buildRadiusExpression()))
                // Any error while lowering the flat lamps' min zoom to 0 is swallowed.
                try { style.getLayer("lamps-flat")?.setMinZoom(0f) } catch (_: Throwable) {}
                self.setLayerProperties("lamps-flat", PropertyFactory.iconOpacity(MapOverlayController.rawExpression(self.buildInterpolateJson(1, ring = false))))
                // lastLampIconSize is cleared so the next call re-applies a size. The argument is
                // the cosine of the first saved portal's latitude, or 55.75 degrees when there is
                // none, giving about 0.563.
                self.lastLampIconSize = null
                self.updateLampIconSize(cos(PI * (self.settings.savedPortals().firstOrNull()?.lat ?: 55.75) / 180.0))
                // q is read per feature and treated as 0 when missing. solidHas holds when q is at
                // least 1.
                val opacity = Expression.coalesce(Expression.get("q"), Expression.literal(0))
                // The player-acc layer is removed when present; errors are ignored.
                try { style.getLayer("player-acc")?.let { style.removeLayer("player-acc") } } catch (_: Throwable) {}
                // The marker picks a chevron when h is present, otherwise a dot, with the
                // g-suffixed image when q is at least 1. Opacity is 0.5 when q is at least 2,
                // otherwise 1.0. For example, q 1 with h gives pchevg at full opacity.
                val solidHas = Expression.gte(opacity, Expression.literal(1))
                (style.getLayer("player-mark") as? SymbolLayer)?.setProperties(
                    PropertyFactory.iconImage(
                        Expression.switchCase(
                            solidHas,
                            Expression.switchCase(Expression.has("h"), Expression.literal("pchevg"), Expression.literal("pdotg")),
                            Expression.switchCase(Expression.has("h"), Expression.literal("pchev"), Expression.literal("pdot")),
                        )
                    ),
                    PropertyFactory.iconOpacity(Expression.switchCase(Expression.gte(opacity, Expression.literal(2)), Expression.literal(0.5f), Expression.literal(1.0f))),
                )
                (style.getLayer("player-cone") as? SymbolLayer)?.setProperties(
                    PropertyFactory.iconOpacity(Expression.switchCase(solidHas, Expression.literal(0.3f), Expression.literal(1.0f)))
                )
                (style.getLayer("player-range") as? CircleLayer)?.setProperties(
                    PropertyFactory.circleStrokeOpacity(Expression.switchCase(solidHas, Expression.literal(0.20f), Expression.literal(0.45f)))
                )
                // The five player images referenced by the expressions above are passed to
                // addHomeIcon.
                self.addHomeIcon(listOf("pdot", "pchev", "pcone", "pdotg", "pchevg"))
                // Marker bitmaps are evicted and the icon cache invalidated only when darkMode
                // differs from the previous load; lastDarkMode is then updated.
                if (self.lastDarkMode != self.darkMode) {
                    self.lastDarkMode = self.darkMode
                    val iconCache = self.markerRenderer.iconCache
                    iconCache.bitmaps.evictAll()
                    iconCache.invalidate()
                }
                // The marker renderer attaches after its palette and cache are settled.
                self.markerRenderer.attach(style)
                self.refresh2()
                // cachedZoom is set to -1 between the two refreshes, so refresh sees a cached zoom
                // matching no real zoom level.
                self.cachedZoom = -1
                self.refresh()
                self.updatePlayerLayer(null)
                // Posting defers applyMapGesture until after this callback, onto the handler's
                // looper.
                self.handler.post { self.applyMapGesture() }
            }
        }
    }
}

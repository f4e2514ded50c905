package app.ui2

import org.json.JSONObject

// Names the map code uses for members that exist under other names.

// The native atlas layers, in upload order.
val GlyphAtlas.Companion.layerIds: List<String> get() = atlasKinds

// Effect kinds; a kind's index is what the fx layer stores.
val GlyphAtlas.Companion.fxKinds: List<String> get() = effectKinds

fun GlyphAtlas.Companion.readDouble(key: String, json: JSONObject): Double = optDoubleOrZero(key, json)

// Ends the surface's render thread (see MarkOverlayView.stop).
fun MarkOverlayView.shutdown() = stop()

// The marks renderer (MarkLayer) reads crystals, wires and sheets by these names.
val Crystal.pos: LatLon get() = at
val Crystal.neutral: Boolean get() = neu
val Crystal.lvl: Int get() = level
val Wire.from: GeoPoint get() = a
val Wire.to: GeoPoint get() = b
val Sheet.sid: Int get() = id
// A sheet's last flag (built from the field's test flag) is sent as the "blind" bit.
val Sheet.blind: Boolean get() = test

val BadgeDrawer.instance: BadgeDrawer get() = this
fun BadgeDrawer.createBadge(name: String): android.graphics.Bitmap? = bitmapFor(name)

// MapController's deferred tasks and MapView listeners, under the names its constructor uses.
// Kinds of MapGestureTask as posted there: 0 refresh, 1 long press (pin), 2 style, 3 layout, 4 idle.
typealias MapRunnable = MapGestureTask
typealias FrameStartListener = MapFrameListener
typealias FrameEndListener = FrameStatsListener
typealias UnusedImageListener = UnusedImageFilter
typealias LoadFailListener = StyleErrorListener

val Pile.lat: Double get() = latitude
val Pile.lon: Double get() = longitude

// The map's layer switches (GameViewModel.layerSettings) under the names the tap and glob code use:
// lamp markers are the spots' icons, the lamp layer the rendered "lamps-*" layers.
val MapLayers.showLampMarkers: Boolean get() = portals
val MapLayers.showLampLayer: Boolean get() = lamps
val MapLayers.showPiles: Boolean get() = piles
val MapLayers.showGlobs: Boolean get() = globs

// The field layer switch and the fresh-field ids, as the field code names them.
val MapLayers.on: Boolean get() = fields
val FieldsKey.tagged: Set<Any?> get() = fresh

// XM globs on the map: keyed and drawn by id, sized by their XM.
typealias Glob = XMGlob
typealias GlobInfo = XMGlob
val XMGlob.key: String get() = id
val XMGlob.lng: Double get() = lon
val XMGlob.energy: Int? get() = xm
val Pile.id: Int get() = pileId
// The number on a pile's map icon.
fun Pile.count(): Int = totalCount

// The reason the marks' GL path last failed (shown on the status line).
var MarkLayer.Companion.lastFailure: String?
    get() = offReason
    set(value) { offReason = value }

// The overlay half reads the world and the layer switches from the view model under this name.
typealias AppSettings = GameViewModel
val MapLayers.showLinks: Boolean get() = links
val MapLayers.showPortals: Boolean get() = portals

// The bundled style and its helpers, as the overlay's style code names them.
fun MapStyle.readCachedStyleJson(): JSONObject? = cachedJson()
fun MapStyle.getLayers(style: JSONObject): List<JSONObject> = layersOf(style)
fun MapStyle.extractHost(url: String): String? = hostOf(url)
// The base layers' icon opacities, published for the portal layers.
var MapStyle.lock: Any
    get() = layerState
    set(value) { layerState = value }

package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.CustomLayer
import ru.lanbeto.app.MarkNative
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/**
 * Only the most recently constructed MarkLayer is kept in instance.
 */
class MarkLayer(val density: Float) {
    companion object {
        var instance: MarkLayer? = null

        // Whether marks may draw on their own GL surface instead of in the map's frame.
        @Volatile var glAllowed = false

        val layerState = mutableStateOf(null, structuralEqualityPolicy())

        /** The layer state, as the Java status lines read it. */
        @JvmField
        val state = layerState

        // Why the GL path is off, for the status line. Null = no reason reported.
        @Volatile var offReason: String? = null

        // What the status line shows.
        @JvmField
        @Volatile var statusText = ""

        /**
         * Names for numeric failure codes; an unknown code shows as "code N".
         */
        fun codeName(code: Int) = when (code) {
            1 -> "shader"; 2 -> "link"; 3 -> "gl"; 4 -> "exception"; 5 -> "atlas"
            6 -> "fbo"; else -> "code $code"
        }
    }

    var failed = false
    var surfaceFailed = false                     // surface off, the map's frame draws instead
    var inMap = false
    var cachedMatrix: DoubleArray? = null
    val transform = DoubleArray(23)
    var pendingSurface: MarkOverlayView? = null   // retired surface, handed to the disposer on the next release
    var pendingSlot = 0
    var layerOrder = 0
    var activeIndex = -1
    var surface: MarkOverlayView? = null
    var sceneHandle = 0L
    var layer: CustomLayer? = null
    var style: Style? = null
    var context: Context? = null

    // Shows a new surface / takes a surface away again.
    var surfaceFactory: PortalCallbacks? = null
    var surfaceDisposer: PortalCallbacks? = null

    var host: MapActionTask? = null

    // The same fields under the names MapController sets them by: the context surfaces are made
    // with, the callbacks that show and take away a surface, and the controller's frame task.
    var appStartFlag: Context?
        get() = context
        set(value) { context = value }
    var gameActive: PortalCallbacks?
        get() = surfaceFactory
        set(value) { surfaceFactory = value }
    var nightMode: PortalCallbacks?
        get() = surfaceDisposer
        set(value) { surfaceDisposer = value }
    var clock: MapActionTask?
        get() = host
        set(value) { host = value }
    var surfaceReady = false            // the surface has drawn
    var counter = 0
    var timestamp = 0L
    var stage = 0

    // Last sets sent to native code; an equal set is not sent again.
    var lastMarks: List<Crystal>? = null
    var lastMarksFlag: Boolean? = null
    var lastPaths: List<Wire>? = null
    var lastPathsExtra: List<Sheet>? = null
    var lastKnown: Set<Int>? = null
    var lastInks: Map<String, Ink>? = null
    var inksMode = 0
    var stage2 = 0L
    var scale = 0.0
    var lastTick = 0L                   // uptime (ms) when the worst-frame window last restarted

    // The uploaded atlas: image names by slot, and the flag it was built with.
    var loadedNames: List<String> = emptyList()
    var lastFlag: Boolean? = null

    // Bumped on every atlas upload.
    var atlasVersion = 0
    val markBuffer = ArrayList<Crystal>()
    val pathBuffer = ArrayList<Wire>()
    val textBuffer = ArrayList<SelBtn>()
    val bitmapBuffer = ArrayList<MusicUi.AtlasEntry?>()
    val slotIds = IntArray(10)
    val atlasIndex = HashMap<String, Int>()
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    @JvmField
    val scheduler = GlyphAtlas(
        app.ui.handlers.DispatchLambda(0xa, this),
        ActionDispatcher(15, this)
    )
    val matrixBuffer = FloatArray(60)
    // The frame push's buffers (MapController.pushFrame): the animating link and field pulse ids,
    // and the per-instance ints and values handed to MarkNative.setFrame.
    val workIndices = ArrayList<Int>()
    val decorIndices = ArrayList<Int>()
    val instanceInts = ArrayList<Int>()
    val instanceValues = ArrayList<Double>()
    // Badge images drawn into the atlas; a locale change marks it dirty (MapController.addImages).
    val badgeCache = BadgeCache()
    // Map objects queued for the next upload to the native scene; dropped when the overlay turns off.
    var pendingObjects: List<Any?>? = null

    init {
        instance = this
    }

    // Binds the native CustomLayer to a (new) style. Every native step is
    // wrapped; any failure turns the GL layer off with its reason.
    fun attachLayer(style: Style) {
        this.style = style
        // Cleared before any check, so a failed attach leaves no layer bound to the old style.
        layer = null
        layerOrder = 0
        activeIndex = -1
        // Once failed, the layer is never rebuilt, even for a new style.
        if (failed) {
            updateStatus()
            return
        }
        // No offReason is set here, so the status line may show "?" or an older reason.
        if (!MarkNative.lazyCache.value) {
            failed = true
            updateStatus()
            return
        }
        // The scene outlives style changes; only the host handle and CustomLayer are made anew per
        // style.
        if (sceneHandle == 0L) sceneHandle = runCatching { MarkNative.sceneNew() }.getOrDefault(0L)
        val scene = sceneHandle
        if (scene == 0L) return disableLayer("scene")
        val hostHandle = runCatching { MarkNative.tapNew(scene) }.getOrDefault(0L)
        if (hostHandle == 0L) return disableLayer("host")
        val custom = runCatching { CustomLayer("degress-marks", hostHandle) }.getOrNull()
        if (custom == null) {
            // The host handle is freed here because no layer took it.
            runCatching { MarkNative.hostFree(hostHandle) }
            return disableLayer("layer")
        }
        if (runCatching { style.addLayer(custom) }.isFailure) return disableLayer("add")
        layer = custom

        if (!glAllowed || surfaceFailed) {
            releaseSurface()
            setInMapMode(true)
        } else {
            if (surface == null) createSurface()
            when {
                surface == null -> setInMapMode(true)
                // The surface exists but has not drawn yet, so in-map drawing stays on and only
                // the native side is told again.
                inMap && !surfaceReady -> runCatching { MarkNative.setInMap(sceneHandle, true) }
                else -> setInMapMode(false)
            }
        }
        // A new layer has received nothing yet, so the caches are cleared to force the next set
        // calls to send everything again.
        lastMarks = null
        lastPaths = null
        lastPathsExtra = null
        lastInks = null
        lastKnown = null
        // After a surface fallback the surface reason is kept for the status line.
        if (!surfaceFailed) offReason = null
        updateStatus()
    }

    // Hands the retired and the current surface to the disposer.
    fun releaseSurface() {
        pendingSurface?.let {
            // Each field is nulled before shutdown, so callbacks fired during shutdown fail the
            // `surface === page` check and are ignored.
            pendingSurface = null
            runCatching { surfaceDisposer?.invoke(it) }
        }
        surface?.let {
            surface = null
            surfaceReady = false
            it.shutdown()
            runCatching { surfaceDisposer?.invoke(it) }
        }
    }

    // Turns the GL layer off for good: removes the layer, frees the scene
    // and forgets everything that was sent.
    fun disableLayer(reason: String) {
        // Set first, so fallbackToMap returns at once during this teardown.
        failed = true
        inMap = false
        scheduler.reset()
        cachedMatrix = null
        offReason = reason
        val activeStyle = style
        val activeLayer = layer
        layer = null
        if (activeStyle != null && activeLayer != null) runCatching { activeStyle.removeLayer(activeLayer) }
        // The surface was built on sceneHandle, so it is released before the scene is freed.
        releaseSurface()
        lastMarks = null
        updateStatus()
        if (sceneHandle != 0L) runCatching { MarkNative.sceneFree(sceneHandle) }
        sceneHandle = 0L
        loadedNames = emptyList()
        lastFlag = null
        atlasIndex.clear()
        lastPaths = null
        lastPathsExtra = null
        lastInks = null
        lastKnown = null
        Log.w("degress", "marks: GL layer off ($reason) - none of ours draws in this map")
    }

    /**
     * Drawing on the separate surface, and that surface has drawn at least once.
     */
    val surfaceLive get() = layer != null && !failed && !inMap && surface != null && surfaceReady

    val layerLive get() = layer != null && !failed && (inMap || surface != null)

    val renderGate get() = layer != null && !failed && inMap

    fun updateStatus() {
        statusText = when {
            surfaceLive -> "GL ✓"
            renderGate && surfaceFailed -> "${LocalizedText.localize("КАРТА", "MAP")} ✓ · GL ✗ ${offReason ?: "?"}"
            renderGate -> "${LocalizedText.localize("КАРТА", "MAP")} ✓"
            // The layer is bound and waiting, or not yet attached but not failed.
            layerLive || !failed -> "GL …"
            else -> "GL ✗ ${offReason ?: "?"}"
        }
    }

    // Requests a new frame from whichever side draws the marks.
    fun drawFrame() {
        // In-map drawing repaints through the map; otherwise the surface is asked to render.
        if (renderGate) layer?.let { runCatching { it.update() } }
        else surface?.kickRender()
    }

    // Slots 0..2 per side (neu, res, enl) hold col, 3..5 glow, 6..8 core;
    // slot 9 the mode. A missing side falls back to "neu".
    fun setInks(inks: Map<String, Ink>, mode: Int) {
        // An empty map is ignored and the last sent inks stay.
        if (!layerLive || inks.isEmpty()) return
        if (inks == lastInks && mode == inksMode) return
        val overlay = IntArray(10)
        overlay[9] = mode
        listOf("neu", "res", "enl").forEachIndexed { idx, side ->
            val ink = inks[side] ?: inks["neu"] ?: return@forEachIndexed
            overlay[idx] = ink.col
            overlay[idx + 3] = ink.glow
            overlay[idx + 6] = ink.core
        }
        if (runCatching {
                MarkNative.setInks(sceneHandle, overlay)
            }.isFailure) return disableLayer("inks")
        lastInks = inks
        inksMode = mode
    }

    // The atlas is rebuilt only when the flag changed or an image is missing;
    // new names are appended to the loaded ones so old slots keep their index.
    fun setMarks(crystals: List<Crystal>, atlasDirty: Boolean) {
        if (!layerLive) return
        // Lists compare by content, so an equal new list is not sent; a change of atlasDirty alone
        // still resends.
        if (crystals == lastMarks && atlasDirty == lastMarksFlag) return
        val wanted = (crystals.map { it.image } + crystals.map { it.beam }).distinct()

        // A flipped flag rebuilds the atlas even when every name is loaded.
        if (atlasDirty != lastFlag || !loadedNames.containsAll(wanted)) {
            val names = loadedNames + wanted.filter { it !in loadedNames }
            // A name with no badge keeps its slot but gets an all-zero rect.
            val bitmaps = names.mapNotNull { name ->
                BadgeDrawer.instance.createBadge(name)?.let { name to it }
            }
            if (bitmaps.isNotEmpty()) {
                // Shelf packing into one sheet of at most 2048 px per side.
                val rows = HashMap<String, IntArray>()
                val margin = 2
                val split = 2048
                var maxWidth = 0
                var shelfHeight = 0
                var x = margin
                var y = margin
                // Tallest first, so each shelf's height is set by its first image. Example: widths
                // 1000, 1000, 100, heights 50, 40, 30: placed at (2,2), (1004,2), then 2006+100+2
                // > 2048 starts a shelf at (2,54); sheet 2006 × 86.
                val fits = bitmaps.sortedByDescending { it.second.height }
                        .all { (name, bitmap) ->
                            if (bitmap.width + 2 * margin > split) return@all false
                            if (x + bitmap.width + margin > split) {
                                x = margin
                                y += shelfHeight + margin
                                shelfHeight = 0
                            }
                            rows[name] = intArrayOf(x, y, bitmap.width, bitmap.height)
                            x += bitmap.width + margin
                            // x already includes the trailing margin, so the sheet width keeps it
                            // too.
                            maxWidth = maxOf(maxWidth, x)
                            shelfHeight = maxOf(shelfHeight, bitmap.height)
                            true
                        }
                val sheetHeight = y + shelfHeight + margin
                // A sheet taller than 2048 or one that cannot be allocated disables the layer.
                val atlas = if (fits && sheetHeight <= split) {
                    runCatching {
                        Bitmap.createBitmap(maxWidth, sheetHeight, Bitmap.Config.ARGB_8888)
                    }.getOrNull()
                } else null
                if (atlas == null) return disableLayer("atlas")
                val accepted = try {
                    val brush = Canvas(atlas)
                    var drew = true
                    for ((name, bitmap) in bitmaps) {
                        val rect = rows[name] ?: continue
                        if (runCatching { brush.drawBitmap(bitmap, rect[0].toFloat(), rect[1].toFloat(), null) }
                                        .isFailure) {
                            drew = false
                            break
                        }
                    }
                    if (drew) {
                        // The index is replaced only after every image was drawn.
                        atlasIndex.clear()
                        val rectsFlat = FloatArray(names.size * 4)
                        names.forEachIndexed { slot, name ->
                            atlasIndex[name] = slot
                            rows[name]?.forEachIndexed { i, v -> rectsFlat[slot * 4 + i] = v.toFloat() }
                        }
                        // The version is bumped even if the upload then fails.
                        val version = ++atlasVersion
                        runCatching { MarkNative.setAtlas(sceneHandle, atlas, rectsFlat, version) }.getOrDefault(false)
                    } else false
                } finally { atlas.recycle() }
                if (!accepted) return disableLayer("atlas")
            }
            // Also set when no badge could be drawn, so those names are not retried until the flag
            // changes.
            loadedNames = names
            lastFlag = atlasDirty
        }

        val count = crystals.size
        val ids = IntArray(count)
        val positions = DoubleArray(count * 2)
        val slots = IntArray(count * 2)
        val marks = IntArray(count)
        crystals.forEachIndexed { i, c ->
            ids[i] = c.id
            positions[i * 2] = c.pos.lat
            positions[i * 2 + 1] = c.pos.lon
            // -1 marks a name with no atlas slot.
            slots[i * 2] = atlasIndex[c.image] ?: -1
            slots[i * 2 + 1] = atlasIndex[c.beam] ?: -1
            // Bit 0 active, bit 1 neutral, bits 8..15 the level clamped to 0..255. Example:
            // active, level 8 → 1 or 2048 = 2049.
            marks[i] = (if (c.active) 1 else 0) or (if (c.neutral) 2 else 0) or (c.lvl.coerceIn(0, 255) shl 8)
        }
        if (runCatching {
                MarkNative.setMarks(sceneHandle, ids, positions, slots, marks)
            }.isFailure) return disableLayer("marks")
        lastMarks = crystals
        lastMarksFlag = atlasDirty
    }

    // true: marks draw in the map's own frame; false: on the separate surface.
    fun setInMapMode(enabled: Boolean) {
        // Set even with no scene, so the mode is applied on the next attach.
        inMap = enabled
        if (sceneHandle != 0L && runCatching {
                MarkNative.setInMap(sceneHandle, enabled)
            }.isFailure) return disableLayer("mode")
        layer?.let { runCatching { it.update() } }
        updateStatus()
    }

    // Side bits: 1 res, 2 enl; 4/8 start/end known; 16 test. Only
    // triangles of the mission sheets are sent.
    fun setPaths(plan: List<Wire>, mission: List<Sheet>, known: Set<Int>) {
        if (!layerLive) return
        if (plan == lastPaths && mission == lastPathsExtra && known == lastKnown) return
        val count = plan.size
        val ids = IntArray(count)
        val sides = IntArray(count)
        val points = DoubleArray(count * 4)
        val endpoints = IntArray(count * 2)
        plan.forEachIndexed { i, w ->
            val resistance = w.side == "res"
            // Resistance wires are reversed: they start at `to` and end at `from`.
            val start = if (resistance) w.to else w.from
            val end = if (resistance) w.from else w.to
            val startId = if (resistance) w.bId else w.aId
            val endId = if (resistance) w.aId else w.bId
            ids[i] = w.id
            // Example: a res wire with a known start, marked test → 1 or 4 or 16 = 21.
            sides[i] = (if (w.side == "res") 1 else if (w.side == "enl") 2 else 0) or
                    (if (startId in known) 4 else 0) or
                    (if (endId in known) 8 else 0) or
                    (if (w.test) 16 else 0)
            // Each wire's four values are end lat, end lon, then start lat, start lon.
            points[i * 4] = end.lat
            points[i * 4 + 1] = end.lon
            points[i * 4 + 2] = start.lat
            points[i * 4 + 3] = start.lon
            endpoints[i * 2] = startId
            endpoints[i * 2 + 1] = endId
        }
        // Sheets without exactly three points are dropped.
        val drawn = mission.filter { it.pts.size == 3 }
        val sheetIds = IntArray(drawn.size)
        val sheetSides = IntArray(drawn.size)
        val sheetPoints = DoubleArray(drawn.size * 6)
        drawn.forEachIndexed { i, sheet ->
            sheetIds[i] = sheet.sid
            // For sheets 4 means fresh and 8 blind.
            sheetSides[i] = (if (sheet.side == "res") 1 else if (sheet.side == "enl") 2 else 0) or
                    (if (sheet.fresh) 4 else 0) or
                    (if (sheet.blind) 8 else 0)
            repeat(3) { corner ->
                sheetPoints[i * 6 + corner * 2] = sheet.pts[corner].lat
                sheetPoints[i * 6 + corner * 2 + 1] = sheet.pts[corner].lon
            }
        }
        if (runCatching {
                MarkNative.setPaths(sceneHandle, ids, sides, points, endpoints, sheetIds, sheetSides, sheetPoints)
            }.isFailure) return disableLayer("paths")
        lastPaths = plan
        lastPathsExtra = mission
        lastKnown = known
    }

    // Creates the separate surface and hands it to the factory; any failure
    // falls back to drawing in the map's frame.
    fun createSurface() {
        val factory = surfaceFactory
        val parent = context
        if (factory == null || parent == null) return fallbackToMap("parent")
        val overlay = runCatching {
            MarkOverlayView(parent, sceneHandle, { page ->
                if (surface === page && !surfaceReady) {
                    surfaceReady = true
                    setInMapMode(false)
                }
            }, { page, _ ->
                if (surface === page) fallbackToMap("surface")
            })
        }.getOrNull() ?: return fallbackToMap("surface")
        surface = overlay
        surfaceReady = false
        val shown = runCatching { factory(overlay) }
        if (shown.isFailure) {
            surface = null
            // This overlay was never shown, so it goes to no disposer.
            overlay.shutdown()
            fallbackToMap("surface")
        }
    }

    // ---- the names the map controllers use for the state above ----
    // The native scene handle (0 until the first attach).
    val handle: Long get() = sceneHandle
    // The custom layer bound to the current style; null until attached.
    val source: CustomLayer? get() = layer
    // Set when the native library could not be loaded.
    var loadFailed = false

    fun attach(style: Style) = attachLayer(style)
    fun update() = updateStatus()
    fun invalidate() = drawFrame()
    fun isActive(): Boolean = layerLive
    fun isLayerActive(): Boolean = layerLive
    fun isSurfaceDrawing(): Boolean = surfaceLive
    fun isAttached(): Boolean = layer != null

    // Gives up the separate surface; the old one is kept as pending until released.
    fun fallbackToMap(reason: String) {
        // A disabled layer has already released everything.
        if (failed) return
        surfaceFailed = true
        offReason = reason
        Log.w("degress", "marks: GL surface off ($reason) - the map's frame draws")
        scheduler.reset()
        cachedMatrix = null
        val retired = surface
        surface = null
        surfaceReady = false
        if (retired != null) {
            retired.shutdown()
            // At most one retired surface waits; an older one is disposed before it is replaced.
            pendingSurface?.let { runCatching { surfaceDisposer?.invoke(it) } }
            pendingSurface = retired
            pendingSlot = slotIds[8]
        }
        // Without a layer, only the status is updated; the next attach sees surfaceFailed and
        // draws in the map.
        if (layer == null) return updateStatus()
        setInMapMode(true)
    }
}

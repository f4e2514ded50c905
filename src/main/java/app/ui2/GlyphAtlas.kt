/*
 * Packs badge bitmaps row by row into square native atlas layers, records where each one landed as
 * a slot, and sends the slot table to MarkNative. It also answers lamp queries by filtering native
 * lamp boxes against a rectangle. packBitmaps moves the shared cursor, rowHeight, currentLayer,
 * layerCount and slots. The cursor persists between calls, so a call that stopped at its deadline
 * is continued by the next call. commitAtlas reads slots, and reset returns all of this state to
 * an empty first layer. collectNames, levelsFor and needsRebuild decide which names to pack, in
 * what order, and when the packed atlas no longer covers the view.
 */
package app.ui2

import android.graphics.Bitmap
import android.os.SystemClock
import app.ui.handlers.DispatchLambda
import org.json.JSONObject
import ru.lanbeto.app.MarkNative
import java.util.AbstractCollection
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

/**
 * Packs glyph bitmaps into native atlas pages and queries lamp boxes.
 */
class GlyphAtlas(
    val lampMaskSource: DispatchLambda,
    val boxSource: ActionDispatcher
) {
    companion object {
        /**
         * Its size sets the length of layers and layerReady, and collectNames reads index 3 as the
         * portals layer.
         */
        val atlasKinds = listOf("lamps", "globs", "piles", "portals", "waves", "fx")
        val effectKinds = listOf(
            "warm", "charge",
            "hit", "burn", "cap",
            "jam", "out",
            "drop", "hum", "rec", "demag",
            "wow", "dim"
        )

        val registry = ConcurrentHashMap<String, Any>()

        /**
         * Gap in pixels kept at the layer edges and between neighbouring glyphs in a row and
         * between rows.
         */
        private const val ATLAS_PADDING = 2
        private const val ATLAS_SIZE = 2048
        /**
         * Layers 0 to 3 are usable; packBitmaps returns 2 when a glyph would need a fifth.
         */
        private const val MAX_ATLAS_LAYERS = 4
        /**
         * Floats per box as filled by MarkNative.lampBoxes: the lamp id, then minX, minY, maxX,
         * maxY.
         */
        private const val LAMP_BOX_STRIDE = 5
        /**
         * Floats per slot sent to mapCommit: layer, x, y, width, height, scale.
         */
        private const val SLOT_STRIDE = 6

        /**
         * Gives 0.0 when the key is absent; otherwise gives optDouble's result, which also falls
         * back to 0.0 for a value that is not a number.
         */
        fun optDoubleOrZero(key: String, json: JSONObject): Double {
            if (json.has(key)) {
                return json.optDouble(key, 0.0)
            }
            return 0.0
        }

        /**
         * Base size in dp is keyed on the text before the first hyphen, and a name without a
         * hyphen is matched whole, so "glob-7" and "glob" both give 26x26 while unknown prefixes
         * give 64x64.
         */
        fun sizeFor(name: String): Pair<Float, Float> {
            return when (name.substringBefore('-')) {
                "keybadge" -> Pair(16f, 16f)
                "testbadge" -> Pair(30f, 13f)
                "glob" -> Pair(26f, 26f)
                "ld" -> Pair(12f, 12f)
                "lf" -> Pair(30f, 50f)
                "pc" -> Pair(84f, 84f)
                "pile" -> Pair(48f, 48f)
                else -> Pair(64f, 64f)
            }
        }

        /**
         * Sums per-name cell areas: the size goes to pixels rounded to nearest, is divided by
         * 2^pgShift for names starting with "pg", and gets 2 added per side; e.g. "pile" at
         * density 2 gives 96.5 → 96, so (96+2)*(96+2) = 9604.
         */
        fun estimateCells(names: LinkedHashSet<String>, pgShift: Int): Long {
            val displayMetrics = AppContext.context.resources.displayMetrics
            val density = displayMetrics.density
            var cells = 0L
            for (name in names) {
                val size = sizeFor(name)
                val width = size.first
                val height = size.second
                val w = width * density + 0.5f
                val h = height * density + 0.5f
                // A "pg3-x" name falls to the 64x64 default, so at density 1 and pgShift 1 it
                // counts (64/2+2)² = 1156.
                val scale =
                    if (name.startsWith("pg")
                    ) (1 shl pgShift) else 1
                cells += (w.toInt() / scale + 2).toLong() * (h.toInt() / scale + 2)
            }
            return cells
        }

        /**
         * Arrays are [minX, minY, maxX, maxY]; the viewport grows by half its width on each side
         * and half its height above and below, e.g. [0,0,10,4] becomes [-5,-2,15,6], and must lie
         * wholly inside clip; a null clip gives false.
         */
        fun fitsWithin(viewport: DoubleArray, clip: DoubleArray?): Boolean {
            val width = viewport[2] - viewport[0]
            val half = width / 2.0
            val heightExtra = (viewport[3] - viewport[1]) / 2.0
            val expanded = doubleArrayOf(
                viewport[0] - half,
                viewport[1] - heightExtra,
                viewport[2] + half,
                viewport[3] + heightExtra
            )
            return clip != null &&
                    expanded[0] >= clip[0] &&
                    expanded[1] >= clip[1] &&
                    expanded[2] <= clip[2] &&
                    expanded[3] <= clip[3]
        }
    }

    /**
     * One table list per atlas kind, indexed like atlasKinds; reset marks a kind ready exactly
     * when its entry is non-null.
     */
    val layers = arrayOfNulls<List<TableData>>(atlasKinds.size)
    val layerReady = BooleanArray(atlasKinds.size)
    /**
     * Dense numeric id per glyph name, assigned by indexFor; reset does not clear it, so ids stay
     * the same across rebuilds.
     */
    val nameIndex = HashMap<String, Int>()
    /**
     * Placement of each packed glyph by name, filled by packBitmaps, read by commitAtlas, cleared
     * by reset.
     */
    val slots = HashMap<String, AtlasSlot>()

    /**
     * Top-left position for the next glyph in currentLayer; rowHeight is the tallest glyph placed
     * in the current row.
     */
    var cursorX = ATLAS_PADDING
    var cursorY = ATLAS_PADDING
    var rowHeight = 0
    var currentLayer = 0
    /**
     * Highest layer holding a glyph plus one, passed to mapCommit.
     */
    var layerCount = 0

    /** Set when a layer's tables changed and the atlas must be sent to the renderer again. */
    var needsUpload = false

    /** An upload was left partial (its deadline passed); the next update goes on with it. */
    var atlasPending = false

    /** Atlas resets in a row because it ran full; more than three count as a failure. */
    var retryCount = 0
    var needsReset = true
    var built = false
    var progress = 0
    var overflowed = false

    val bitmapCache = BitmapLruCache(25165824, 2)
    /**
     * Room for 1024 boxes at first; lampsInRect swaps in a larger array when native reports more.
     */
    var boxBuffer = FloatArray(LAMP_BOX_STRIDE * 1024)
    /**
     * "pg" glyphs are packed scaled down by 2^zoomLevel; at 0 they are unscaled and needsRebuild
     * skips its mip check.
     */
    var zoomLevel = 0
    /**
     * Area the current atlas covers as [minX, minY, maxX, maxY]; while null, needsRebuild depends
     * only on the mip check.
     */
    var clipBounds: DoubleArray? = null

    /**
     * Running total of nanoseconds spent in mapPut and mapCommit; nothing here resets it.
     */
    var packNanos = 0L
    var zoomIndex = 0

    /**
     * Returns 0 when every glyph was handled, 1 when the deadline passed, 2 on failure.
     */
    fun packBitmaps(session: Long, glyphIds: List<String>, deadline: Long): Int {
        // Counts glyphs placed by this call; the deadline is not checked until one is placed, so
        // every call makes some progress.
        var packed = 0
        for (id in glyphIds) {
            if (packed > 0 && SystemClock.uptimeMillis() >= deadline) return 1

            // Takes the cached bitmap, or draws one and caches it; an id that cannot be drawn is
            // skipped and gets no slot.
            var bitmap = bitmapCache.get(id)
            if (bitmap == null) {
                bitmap = BadgeDrawer.instance.createBadge(id)
                if (bitmap != null) bitmapCache.put(id, bitmap)
            }
            if (bitmap == null) continue

            // "pg" glyphs shrink by 2^zoomLevel with at least 1 px per side, e.g. 100x60 at
            // zoomLevel 1 becomes 50x30; a scaling exception fails the whole pack with 2.
            val scaleFactor = if (id.startsWith("pg")) 1 shl zoomLevel else 1
            val working =
                if (scaleFactor != 1) {
                    runCatching {
                        Bitmap.createScaledBitmap(
                            bitmap,
                            max(1, bitmap.width / scaleFactor),
                            max(1, bitmap.height / scaleFactor),
                            true
                        )
                    }.getOrNull() ?: return 2
                } else bitmap

            try {
                val padded = working.width + ATLAS_PADDING * 2
                val padded2 = working.height + ATLAS_PADDING * 2
                // A glyph that cannot fit even on an empty layer fails at once, since no wrap
                // could place it.
                if (padded > ATLAS_SIZE || padded2 > ATLAS_SIZE) return 2
                // Row wrap: with cursorX 2000 and width 60, 2000+60+2 > 2048, so cursorX becomes 2
                // and cursorY drops by rowHeight+2.
                if (cursorX + working.width + ATLAS_PADDING > ATLAS_SIZE) {
                    cursorX = ATLAS_PADDING
                    cursorY = cursorY + rowHeight + ATLAS_PADDING
                    rowHeight = 0
                }
                // Checked after the row wrap so the new row's y is tested; a new layer starts at
                // the corner, and going past the limit returns 2 with currentLayer left at
                // MAX_ATLAS_LAYERS.
                if (cursorY + working.height + ATLAS_PADDING > ATLAS_SIZE) {
                    currentLayer++
                    cursorX = ATLAS_PADDING
                    cursorY = ATLAS_PADDING
                    rowHeight = 0
                    if (currentLayer >= MAX_ATLAS_LAYERS) return 2
                }
                val mapPutStartedAt = System.nanoTime()
                // Copies the bitmap into the native layer at the cursor; an exception or false
                // fails the pack with 2 before any slot is recorded.
                val ok = runCatching {
                    MarkNative.mapPut(
                        session, currentLayer,
                        cursorX, cursorY, working
                    )
                }.getOrNull() ?: false
                packNanos += System.nanoTime() - mapPutStartedAt
                if (!ok) return 2
                // Records the scaled size and the factor used; commitAtlas passes both on
                // unchanged.
                slots[id] = AtlasSlot(
                    currentLayer, cursorX, cursorY,
                    working.width, working.height, scaleFactor
                )
                layerCount = max(layerCount, currentLayer + 1)
                // Moves right by the width plus the gap; rowHeight grows to the tallest glyph in
                // this row.
                cursorX += working.width + ATLAS_PADDING
                rowHeight = max(rowHeight, working.height)
                packed++
            } finally {
                // Only the scaled copy is recycled, because the original may still be held by
                // bitmapCache.
                if (working !== bitmap) working.recycle()
            }
        }
        return 0
    }

    /**
     * Flattens slots into parallel arrays by position, with ids[i] from indexFor and six floats at
     * slotArray[i*6], in HashMap iteration order, and sends them with layerCount; an exception
     * counts as failure.
     */
    fun commitAtlas(session: Long): Boolean {
        val ids = IntArray(slots.size)
        val slotArray = FloatArray(slots.size * SLOT_STRIDE)
        var index = 0
        for ((name, slot) in slots) {
            ids[index] = indexFor(name)
            val offset = index * SLOT_STRIDE
            slotArray[offset + 0] = slot.layer.toFloat()
            slotArray[offset + 1] = slot.x.toFloat()
            slotArray[offset + 2] = slot.y.toFloat()
            slotArray[offset + 3] = slot.width.toFloat()
            slotArray[offset + 4] = slot.height.toFloat()
            slotArray[offset + 5] = slot.scale.toFloat()
            index++
        }
        val commitStartedAt = System.nanoTime()
        val ok = runCatching {
            MarkNative.mapCommit(session, layerCount, ids, slotArray)
        }.getOrNull() ?: false
        packNanos += System.nanoTime() - commitStartedAt
        return ok
    }

    /**
     * New names get the next free number in first-request order, e.g. 0, then 1; a repeated name
     * returns its existing number.
     */
    fun indexFor(name: String): Int =
        nameIndex.getOrPut(name) { nameIndex.size }

    fun lampsInRect(minX: Float, minY: Float, maxX: Float, maxY: Float): List<Int> {
        // The session comes from lampMaskSource, and 0 means no session, giving an empty list.
        val session = (lampMaskSource.invoke() as Number).toLong()
        if (session == 0L) return emptyList()
        // lampBoxes fills boxBuffer and returns the full count, which may exceed its capacity; an
        // exception counts as 0.
        val total = runCatching {
            MarkNative.lampBoxes(session, boxBuffer)
        }.getOrNull() ?: 0
        val need = total * LAMP_BOX_STRIDE
        // Grows to 1.25 times the count with integer division (total 2000 → room for 2500 boxes)
        // and queries again.
        if (need > boxBuffer.size) {
            boxBuffer = FloatArray((total / 4 + total) * LAMP_BOX_STRIDE)
            val reQueried = runCatching {
                MarkNative.lampBoxes(session, boxBuffer)
            }.getOrNull() ?: 0
            return collectLampsInViewport(reQueried, minX, minY, maxX, maxY)
        }
        return collectLampsInViewport(total, minX, minY, maxX, maxY)
    }

    private fun collectLampsInViewport(
        total: Int, minX: Float, minY: Float,
        maxX: Float, maxY: Float
    ): List<Int> {
        val visibleIds = ArrayList<Int>()
        // Never reads past the buffer, even when the count is larger.
        val entries = minOf(total, boxBuffer.size / LAMP_BOX_STRIDE)
        for (i in 0 until entries) {
            val base = i * LAMP_BOX_STRIDE
            val bx0 = boxBuffer[base + 1]
            val by0 = boxBuffer[base + 2]
            val bx1 = boxBuffer[base + 3]
            val by1 = boxBuffer[base + 4]
            // Keeps boxes that overlap the rectangle, edges included; the id is read back from the
            // float in the first position.
            if (bx1 >= minX && bx0 <= maxX && by1 >= minY && by0 <= maxY) {
                visibleIds.add(boxBuffer[base].toInt())
            }
        }
        return visibleIds
    }

    /** Whether the view at [zoom] and [viewport] needs the marks redrawn on a new atlas (see [needsRebuild]). */
    fun updateView(zoom: Double, viewport: DoubleArray?): Boolean = needsRebuild(zoom, viewport)

    /**
     * True when "pg" glyphs were packed at a mip level other than calcMipLevel(zoom). Otherwise it
     * is true only when clipBounds is set and the viewport is null or its doubled box leaves
     * clipBounds.
     */
    fun needsRebuild(zoom: Double, viewport: DoubleArray?): Boolean {
        if (zoomLevel != 0 && GameScreens3.calcMipLevel(zoom) != zoomIndex) return true
        val bounds = clipBounds
        return if (bounds == null || (viewport != null &&
                fitsWithin(viewport, bounds))
        ) false else true
    }

    /**
     * Gives each requested name the lowest level over every table using it in its first three
     * string positions. A level is 0 when the table is in view and the name needs pg, 1 when it
     * needs pg elsewhere, and 2 otherwise. It then sorts items by ActionDispatcher(7, levels)
     * followed by LayerLambda.
     */
    fun levelsFor(
        items: AbstractCollection<*>,
        viewport: DoubleArray?,
        lodEnabled: Boolean
    ): kotlin.collections.List<kotlin.Any?> {
        val density = AppContext.context.resources.displayMetrics.density
        val names = items.toHashSet()
        val levels = HashMap<String, Int>(names.size * 2)
        for (layer in layers) {
            for (data in layer ?: emptyList()) {
                val inView = if (viewport == null) false else
                    data.position[0] >= viewport[0] && data.position[0] <= viewport[2] &&
                            data.position[1] >= viewport[1] && data.position[1] <= viewport[3]
                val nameSet = data.strings
                for (j in 0..2) {
                    val glob = nameSet[j] ?: continue
                    if (!names.contains(glob)) continue
                    // "pg3-" names count only with LOD on, "pg-" and "pc-" names only with LOD
                    // off, and all other names always count.
                    val needsPg = if (glob.startsWith("pg3-"))
                        lodEnabled
                    else if ((!glob.startsWith("pg-")) &&
                        (!glob.startsWith("pc-"))
                    ) true else !lodEnabled

                    val level =
                        (if (inView && needsPg) 0
                        else if (needsPg) 1
                        else 2)
                    val previous = levels[glob]
                    // Keeps the minimum across tables, e.g. levels 2 then 0 leave 0.
                    levels[glob] = minOf(previous ?: level, level)
                }
            }
        }
        val state = levels
        return items.sortedWith(
            ActionDispatcher(7, state)
                .then(LayerLambda(this, density))
        )
    }

    /**
     * Returns packing to an empty first layer and drops slots and clipBounds; nameIndex,
     * bitmapCache and zoomLevel are kept.
     */
    fun reset() {
        needsReset = true
        built = false
        progress = 0
        overflowed = false
        for (i in layerReady.indices) {
            layerReady[i] = layers[i] != null
        }
        slots.clear()
        currentLayer = 0
        layerCount = 0
        cursorX = ATLAS_PADDING
        cursorY = ATLAS_PADDING
        rowHeight = 0
        clipBounds = null
    }

    /**
     * Collects the first three names of each table without duplicates and in first-seen order,
     * limited to positions inside bounds (edges included) when bounds is given. It then adds
     * "keybadge" if any portals entry has flag 4 in ints[4] and "testbadge" for flag 8.
     */
    fun collectNames(bounds: DoubleArray?): LinkedHashSet<String> {
        val glyphIds = LinkedHashSet<String>()
        for (layer in layers) {
            for (data in layer ?: emptyList()) {
                if (bounds != null) {
                    val px = data.position[0]
                    val py = data.position[1]
                    if (px < bounds[0] || px > bounds[2] ||
                        py < bounds[1] || py > bounds[3]
                    ) continue
                }
                val arr = data.strings
                for (j in 0..2) {
                    val name = arr[j] ?: continue
                    glyphIds.add(name)
                }
            }
        }
        // index 3 is the "portals" layer
        for (badge in layers[3] ?: emptyList()) {
            if ((badge.ints[4] and 4) != 0) {
                glyphIds.add("keybadge")
                break
            }
        }
        for (badge in layers[3] ?: emptyList()) {
            if ((badge.ints[4] and 8) != 0) {
                glyphIds.add("testbadge")
                break
            }
        }
        return glyphIds
    }
}

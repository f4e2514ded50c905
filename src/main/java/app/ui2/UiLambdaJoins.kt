package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** The name screens' helpers under the class name their callers use (Kotlin and Java). */
object NameScreens {
    // ---- compiled call forms of the name screens' composables ----
    @JvmStatic
    fun showBackButton(onBack: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { app.ui2.showBackButton { onBack() } }

    @JvmStatic
    fun showSuggestionHeader(
        onBack: () -> Any?, modifier: androidx.compose.ui.Modifier, listener: ListChangeListener, action: () -> Any?,
        composer: androidx.compose.runtime.Composer, changed: Int,
    ) = composeWith(composer) { suggestionHeaderBody(onBack, modifier, listener, action) }

    @JvmStatic
    fun showPathContent(
        path: MutableState<*>, label: String, root: androidx.compose.runtime.internal.ComposableLambda,
        screen: androidx.compose.runtime.internal.ComposableLambda, composer: androidx.compose.runtime.Composer, changed: Int,
    ) = composeWith(composer) { pathContentBody(path, label, root, screen) }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun popLast(path: MutableState<out List<*>>) = app.ui2.popLast(path as MutableState<List<Any?>>)
}

/** Clears the map's selection before another screen takes over. */
fun resetMapFlags(model: GameViewModel) = model.setPortalCard(null)

/** Closes the portal card and the open overlay. */
fun dismissPanels(model: GameViewModel) {
    model.setPortalCard(null)
    model.closeOverlay()
}

internal fun mergeCountMaps(model: GameViewModel, box: ItemBox): Map<String, Int> = GameScreens.mergeCountMaps(model, box)

/** The backpack's capacity (0 while unknown). */
fun getCapacity(model: GameViewModel): Int = model.capsuleConfig()?.cap ?: 0

/** The slots the backpack already uses (0 while unknown). */
fun countPhotos(model: GameViewModel): Int = model.capsuleConfig()?.used ?: 0

/** Takes from [owned], in order, at most [free] items in all; names left with 0 are dropped. */
fun limitCounts(owned: Map<String, Int>, free: Int): Map<String, Int> {
    val taken = LinkedHashMap<String, Int>()
    var left = free
    for ((name, count) in owned) {
        val n = Math.min(count, left)
        if (n > 0) taken[name] = n
        left -= Math.max(0, n)
    }
    return taken
}

fun setGeo(counter: MutableLongState, value: Long) { counter.longValue = value }

/** Whether the backing tint shows (set for a busy background). */
val PairWeight.visible: Boolean get() = other

/** An ARGB colour from 0..1 channels; the same as [IntegrityHelper.toArgb]. */
fun toArgb(red: Double, green: Double, blue: Double, alpha: Double): Int = IntegrityHelper.toArgb(red, green, blue, alpha)

/** This colour with its alpha set to [alpha] (0..1). */
fun Int.withAlphaValue(alpha: Double): Int = IntegrityHelper.withAlphaValue(this, alpha)

/** A part shape's fields under the names the part drawer reads: the notch is the cap on top, the LED its eye. */
val Shape.material: MaterialKind get() = base
val Shape.columns: Int get() = anodeCount
val Shape.hasLed: Boolean get() = eye
val Shape.hasNotch: Boolean get() = cap

/** Badge drawing helpers under the names the portal draw callbacks use. */
fun BadgeDrawer.circleBounds(cx: Float, cy: Float, radius: Float): android.graphics.RectF = circleRect(cx, cy, radius)
fun BadgeDrawer.paint(color: Int, fill: Boolean, strokeWidth: Float): android.graphics.Paint = createPaint(color, fill, strokeWidth)
fun BadgeDrawer.defaultColor(): Int = accentColor()
fun BadgeDrawer.drawRadialGradient(canvas: android.graphics.Canvas, cx: Float, cy: Float, radius: Float, colors: IntArray, stops: FloatArray) =
    drawRadialCircle(canvas, cx, cy, radius, colors, stops)

/** The entry of [level] in a level grid, if the list holds one. */
internal fun levelEntry(entries: List<LevelEntry>, level: Int): LevelEntry? = entries.firstOrNull { it.level == level }

/** Whether [level] has an entry that is not locked. */
internal fun isLevelReached(entries: List<LevelEntry>, level: Int): Boolean = levelEntry(entries, level)?.locked == false

/** The live submission limits (null until the server sent them). */
fun SubmitQueue.currentLimits(): SubLimits? = getStatus()

/** The day's quota under the names the quota line reads. */
val SubLimits.total: Int? get() = perDay
val SubLimits.used: Int? get() = usedToday
val SubLimits.remaining: Int? get() = leftToday

/** The map's view, as the layout callbacks hand it to an AndroidView. */
val MapController.view: org.maplibre.android.maps.MapView get() = mapView
val MapHolder.view: org.maplibre.android.maps.MapView get() = mapView

/** An insert card's title under the name its semantics read. */
val InsertCard.label: String get() = title

/** [shrinkFontSize] for a width measured in dp (as a layout's constraints give it). */
fun shrinkFontSize(text: String, width: androidx.compose.ui.unit.Dp, start: Float, scale: Float): Float = shrinkFontSize(text, width.value, start, scale)

/** The game clock in seconds; the same as [GameScreens3.clockSeconds]. */
fun clockSeconds(game: GameViewModel): Double = GameScreens3.clockSeconds(game)

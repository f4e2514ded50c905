package app.ui2

import androidx.compose.runtime.MutableIntState

/** Adds [delta] to [state]. */
fun incrementBy(state: MutableIntState, delta: Int) {
    state.intValue = state.intValue + delta
}

/** Seconds left until [portal] may be recorded over again; see [Portal.Companion.secondsUntilRewrite]. */
fun secondsUntilRewrite(portal: Portal): Double = Portal.secondsUntilRewrite(portal)

/** The level after [prefix] in an item [code] ("lamp3" with "lamp" gives 3); null when it is no number. */
fun AppLog.parseLevel(prefix: String, code: String): Int? = code.removePrefix(prefix).toIntOrNull()

/** Feedback for plain UI taps. */
object UiEvents {
    /** A soft haptic tap. */
    fun onTap() = Haptics.playTap()
}

/** Label of a dialog's confirming button. */
fun Strings.confirm(): String = LocalizedText.localize("Подтвердить", "Confirm")

/** Attribution of a spot photo: the credit's text and its link. */
typealias PhotoCredit = CreditLink

/** The float held by [this] state. */
fun androidx.compose.runtime.State<Float>.readFloat(): Float = LevelUtils.readFloat(this)

/** A float state that a frame loop steps (zoom, progress). */
typealias AnimatableFloat = androidx.compose.runtime.MutableFloatState

/** The touch at ([x], [y]) kept out of the overlay's bottom strip; see [PinPickerMap.precomputeAnchor]. */
fun PinPickerMap.adjustAnchor(map: org.maplibre.android.maps.MapLibreMap, x: Float, y: Float): android.graphics.PointF =
    precomputeAnchor(map, x, y)

/** A glyph grid point [p] (unit offsets from the centre) on the canvas: centre ([center], [center]), [scale] px per unit. */
fun toCanvas(center: Float, scale: Float, p: androidx.compose.ui.geometry.Offset): androidx.compose.ui.geometry.Offset =
    androidx.compose.ui.geometry.Offset(center + p.x * scale, center + p.y * scale)

/** Adds [delta] to the counter [state]; see [incrementBy]. */
fun AppLog.add(state: MutableIntState, delta: Int) = incrementBy(state, delta)

/** Uptime ms of the last handled map tap; see [MapController.lastTapTime]. */
val MapController.lastTapMillis: Long get() = lastTapTime

/** A tap on [map] at [screen]; see [MapController.handleMapClick]. */
fun MapController.handleMapTap(map: org.maplibre.android.maps.MapLibreMap, screen: android.graphics.PointF): Boolean =
    handleMapClick(map, screen)

/** The mod owner's player id; see [PortalMod.owner_id]. */
val PortalMod.ownerId: Int? get() = owner_id

/** The flag held by [state]. */
fun readState(state: androidx.compose.runtime.MutableState<*>): Boolean = state.value as Boolean

/** Loads the details of mission [id]; see [GameScreens2.getMission]. */
suspend fun getMission(viewModel: GameViewModel, id: Int): Any? = GameScreens2.getMission(viewModel, id)

/** Tries the connection again; see [GameViewModel.connect]. */
suspend fun GameViewModel.retryConnect() = connect()

/** Takes one stats sample; see [DeviceStats.collectSample]. */
fun DeviceStats.sample(context: android.content.Context) = collectSample(context)

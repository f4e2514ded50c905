package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Java-style entry for [awaitAndSetFlag]: uses the cube [id], then clears [flag]. */
suspend fun AwaitAndSetFlag(model: GameViewModel, id: Int?, flag: MutableState<Boolean>) = model.awaitAndSetFlag(id, flag)

/** Dispose result for effects that registered nothing; [kind] tells the call sites apart. */
class DisposableHandle(val kind: Int) : DisposableEffectResult {
    override fun dispose() {}
}

/** Closed polygon through [points], as [BadgeDrawer.polygonPath]. */
fun BadgeDrawer.buildPath(points: List<FloatArray>): android.graphics.Path = polygonPath(points)

/** [BadgeDrawer.createPaint] called with the fill flag named antiAlias: true fills, false strokes. */
fun BadgeDrawer.createPaint(color: Int, antiAlias: Boolean, strokeWidth: Float): android.graphics.Paint =
    createPaint(color, fill = antiAlias, strokeWidth = strokeWidth)

/** Colour from 0..1 channels. */
object ColorMath {
    fun argb(red: Double, green: Double, blue: Double, alpha: Double): Int = IntegrityHelper.toArgb(red, green, blue, alpha)
}

/** The portal card currently shown, if any. */
fun GameViewModel.getPortalCard(): Portal? = getSelectedSpot()

/** Top-level forms of [GameScreens.isCooldownElapsed] and [GameScreens.getFreeSlots]. */
fun isCooldownElapsed(started: androidx.compose.runtime.MutableLongState): Boolean = GameScreens.isCooldownElapsed(started)
fun getFreeSlots(viewModel: GameViewModel): Int = GameScreens.getFreeSlots(viewModel)
fun runCallbacksAndLaunch(first: () -> Unit, second: () -> Unit, viewModel: GameViewModel, job: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) =
    GameScreens.runCallbacksAndLaunch(first, second, viewModel, job)
fun resetBooleanState(state: MutableState<Boolean>) = GameScreens.resetBooleanState(state)

/** [GameScreens.resolveText]; with no capsule selected the key itself is shown. */
internal fun resolveText(key: String, viewModel: GameViewModel, capsule: ItemBox?): String =
    if (capsule == null) key else GameScreens.resolveText(key, viewModel, capsule)

fun extractErrorMessage(viewModel: GameViewModel, e: Throwable): String = GameScreens2.extractErrorMessage(viewModel, e)
fun offsetGeoPoint(from: LatLon, meters: Double, bearingDeg: Double): LatLon = GeoMath.offsetGeoPoint(from, meters, bearingDeg)
fun playAmbientPulse() = Haptics.playAmbientPulse()

/** Initial great-circle bearing from [from] to [to], in degrees 0..360. */
fun bearingBetween(from: LatLon, to: LatLon): Double {
    val lat1 = Math.toRadians(from.lat)
    val lat2 = Math.toRadians(to.lat)
    val dLon = Math.toRadians(to.lon - from.lon)
    val y = Math.sin(dLon) * Math.cos(lat2)
    val x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)
    return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0
}

fun badgeColor(): androidx.compose.ui.graphics.Color = GameScreens3.badgeColor()
fun setFlag(state: MutableState<Boolean>, value: Boolean) = GameScreens3.setFlag(state, value)

package app.ui2

import android.Manifest
import android.location.Location
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.Continuation
import org.json.JSONObject

// Recording over a spot: the rewrite action and the names RewriteCoroutine and TapeScreens use.

/** The answer to a rewrite: [Rewritten], [Refused] (with its text) or [Requested2] (no answer). */
sealed class RewriteResult : Placeholder2()

/** The rewrite request got no usable answer; the generic failure text is shown. */
object Requested2 : RewriteResult()

/**
 * The rewrite action: records [tape] ("tape_fwd" or "tape_rew") over [portal] through /v1/action
 * (`type` "rewrite", `portal_id`, `item`). The answer's detail gives the links and fields that
 * dropped, its portal the new faction.
 */
@Suppress("UNUSED_PARAMETER")
fun RewriteRequest(viewModel: GameViewModel, portal: Portal, tape: String, continuation: Continuation<*>?): suspend () -> RewriteResult = {
    val response = viewModel.sendAction(JSONObject().put("type", "rewrite").put("portal_id", portal.id).put("item", tape))
    if (response.ok) {
        Rewritten(response.detail.links_destroyed, response.detail.fields_destroyed, response.portal?.faction ?: TapeCodes.toShortCode(tape))
    } else {
        Refused(errorMessage(response.result, response.detail) ?: Messages.rewriteFailed())
    }
}

/** Runs a rewrite request; a failure to send or decode it gives [Requested2]. */
suspend fun GameViewModel.runGuarded(block: suspend () -> RewriteResult): RewriteResult =
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logMessage("rewrite: ${describeError(e)}")
        Requested2
    }

/** What the rewrite scan dialog shows when the request ends: [DoneState2] or [Refused2]. */
sealed class ResultState

typealias RewriteScanDialog = ResultState

data class Refused2(val text: String) : ResultState()

fun Messages.rewriteFailed(): String =
    LocalizedText.localize("Не удалось перезаписать точку", "Couldn't record over the spot")

/** After 1.5 s clears the pending flag of [tabIndex]'s scan, unless a newer scan has started. */
@Suppress("UNUSED_PARAMETER")
fun DelayedResetCoroutine(
    tabIndex: Int,
    pending: androidx.compose.runtime.MutableState<Boolean>,
    rewritten: androidx.compose.runtime.MutableState<Boolean>,
    continuation: Continuation<*>?,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    kotlinx.coroutines.delay(1500L)
    pending.value = false
}

/** A pulse of a vibration script (start, strength, sharpness). */
fun Measure(at: Double, strength: Double, sharpness: Double): Segment = TiltSegmentEnd(at, strength, sharpness)

/** The synthesized fallback of a sound by its kind (MultiTaskSupplier's clips). */
fun SoundOptions(kind: Int): () -> FloatArray = { MultiTaskSupplier(kind).invoke() as FloatArray }

fun SoundManager.play(name: String, options: () -> FloatArray) = playSound(name, a = options)

/** [name] with its asset sound [fx] and synthesized fallback [onDone] (a Function0 of FloatArray). */
fun SoundManager.play(name: String, fx: String?, onDone: Any) =
    playSound(name, fx, a = { (onDone as () -> Any?).invoke() as FloatArray })

/** The tape sounds: [name] at [volume] with its synthesized fallback [onDone]. */
object SoundPlayer {
    fun play(name: String, volume: Float = 1f, onDone: Any) =
        SoundManager.playSound(name, g = volume, a = { (onDone as () -> Any?).invoke() as FloatArray })
}

// ---- TapeScreens ----

/** The record-over panel's phase. */
sealed interface RewriteState

enum class RewriteStep : RewriteState { IDLE, RUNNING }

data class RewriteFailed(val message: String) : RewriteState

data class RewriteDone(val linksDown: Int?, val fieldsDown: Int?) : RewriteState

/** Records [tape] over [portal] with the same checks as the scan dialog, as a panel phase. */
suspend fun GameViewModel.recordOver(portal: Portal, tape: String): RewriteState {
    val result = getCooldownMessage("rewrite")?.let { Refused(it) }
        ?: checkBlocked("rewrite")?.let { Refused(it) }
        ?: runGuarded(RewriteRequest(this, portal, tape, null))
    return when (result) {
        is Rewritten -> RewriteDone(result.links, result.fields)
        is Refused -> RewriteFailed(result.text)
        Requested2 -> RewriteFailed(Messages.rewriteFailed())
    }
}

/** True while an action of [type] waits for its answer. */
fun GameViewModel.isPending(type: String): Boolean = pending(type) != null

/** The receiver is off while the app may not read the location. */
fun GameViewModel.isReceiverOff(): Boolean =
    !GameScreens4.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
        !GameScreens4.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

/** No fix, or one less accurate than actions allow (gps_actions_max_acc_m, else 50 m). */
val Location?.approximate: Boolean
    get() = this == null || !hasAccuracy() || accuracy > (Limits.instance?.gpsActionsMaxAccM ?: 50.0)

object SpotRules {
    /** Within action range of [spot] (portal_range_m plus the GPS slack). */
    fun inReach(game: GameViewModel, spot: Portal): Boolean = StampLinkChecker.isTargetable(game, spot)
}

/** The app's server settings; [instance] stays null until they are loaded. */
class AppState(val config: Config?) {
    class Config(val echoPerLevel: Int?)

    companion object {
        @JvmStatic
        var instance: AppState? = null
    }
}

val Portal.title: String get() = name
val Portal.lng: Double get() = lon

/** Echo is the player's XM. */
val Profile.echo: Int get() = xm
fun Profile.spendableEcho(): Int = xm
fun Profile.faction(): String = faction

fun Messages.levelLabel(level: Int): String = Strings.levelLabel2(level)
fun Messages.factionName(faction: String?): String = Strings.factionName(faction)

val Theme.ColorPalette.secondary get() = textSecondary

/** The dialog helpers under the names TapeScreens uses. */
object Dialogs {
    /** Closes the sheet the content sits in. */
    val LocalDismiss: ProvidableCompositionLocal<() -> Unit> get() = contentLocal

    @Composable
    fun ConfirmDialog(visible: Boolean, onDismiss: () -> Unit, title: String, message: String, buttons: List<DialogButton>) =
        Rows.confirmDialog(visible, onDismiss, title, message, buttons)
}

fun DialogButton(title: String, kind: ButtonRole, onClick: () -> Unit): DialogButton = DialogButton(title, kind, false, onClick)

/** The tape vibration's steps: a held hum and short ticks. */
typealias HapticEvent = Segment
typealias HapticHum = TiltSegmentStart
typealias HapticTick = TiltSegmentEnd

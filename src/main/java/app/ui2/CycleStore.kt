package app.ui2

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/** One per-turn limit: [count] of [limit] used. */
class CycleLimit(val key: String, val count: Int, val limit: Int)

/** The run of turns with a hack: now, the best, this turn's, and whether it is at risk. */
class HackStreak(val current: Int, val best: Int, val hackedThisTurn: Boolean, val isHighlighted: Boolean)

/**
 * The player's turn and cycle as the server last sent them ("turn" of the player), with the clock
 * kept here: the times shown move on each second that [ScreenParts.TickEverySecond] counts.
 */
object CycleStore {
    private val turn: MutableState<MeTurn?> = mutableStateOf(null)

    /** Seconds the server's clock is ahead of this one's (from the last answer's time). */
    private var skewSec = 0.0

    /** Counts the refreshes; screens flash on each new one. */
    val refreshTick: MutableIntState = mutableIntStateOf(0)

    /** Moves on each second while a screen shows times. */
    val clock: MutableLongState = mutableLongStateOf(0L)

    /** Takes the turn of [profile] (every answer with "me" carries it). */
    fun update(profile: Profile?) {
        turn.value = profile?.turn
    }

    /** Reloads the player (and so the turn) from the server. */
    suspend fun refresh() {
        try {
            val reply = ApiClient.fetchSession()
            val me = IntegrityHelper.parseAuthResult(reply).me
            JsonUtils.optFiniteDouble("now", reply)?.let { skewSec = it - System.currentTimeMillis() / 1000.0 }
            update(me)
            refreshTick.intValue++
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.d("Degress", "cycle: ${GameViewModel.describeError(e)}")
        }
    }

    fun now(): Double {
        clock.longValue
        return System.currentTimeMillis() / 1000.0 + skewSec
    }

    /** The turn now, or null while the server sent none (or one without its times). */
    fun turnState(): TurnState? {
        val t = turn.value ?: return null
        val start = t.start ?: return null
        val end = t.end ?: return null
        if (end <= start) return null
        return TurnState(t.n ?: 0, t.cycle ?: 0, t.place ?: 1, t.places ?: 1, maxOf(1, t.checkpoints ?: 1), start, end, now())
    }

    fun limits(): List<CycleLimit> = turn.value?.limits.orEmpty().mapNotNull { l ->
        when (l) {
            is MeTurnLimit -> CycleLimit(l.key ?: return@mapNotNull null, l.used ?: 0, l.cap ?: 0)
            is org.json.JSONObject -> CycleLimit(l.optString("key").ifEmpty { return@mapNotNull null }, l.optInt("used"), l.optInt("cap"))
            else -> null
        }
    }

    fun hackStreak(): HackStreak? {
        val s = turn.value?.streak ?: return null
        return HackStreak(s.n ?: 0, s.max ?: 0, s.this_turn == true, s.at_risk == true)
    }
}

// The names the cycle screens use for the turn's numbers.
val TurnState.cycleNumber: Int get() = cycle
val TurnState.cycleLength: Int get() = places
val TurnState.turnInCycle: Int get() = place
val TurnState.turnStart: Double get() = start
val TurnState.turnEnd: Double get() = end
val TurnState.turnNumber: Int get() = turnId
val TurnState.readingsPerTurn: Int get() = checkpoints
fun TurnState.secondsLeft(): Double = remainingTime()
fun TurnState.readingsDone(): Int = currentCheckpoint()

val Profile.council: AdviceInfo? get() = sovet

fun Messages.cycleStatus(state: TurnState): String =
    LocalizedText.localize(
        "цикл ${state.cycle} · оборот ${state.place} из ${state.places}",
        "cycle ${state.cycle} · turn ${state.place} of ${state.places}",
    )

fun Messages.turnSubtitle(state: TurnState): String =
    cycleStatus(state) + " · " + LocalizedText.localize("до конца ", "ends in ") + Strings.formatCountdown(state.remainingTime())

fun Messages.formatCountdown(seconds: Double): String = Strings.formatCountdown(seconds)

fun Messages.formatClock(seconds: Double): String = Strings.formatClockTime(seconds)

fun Messages.plural(count: Int, one: String, few: String, many: String): String = Strings.pluralForm(count, one, few, many)

fun Messages.perTurnLimitLabel(count: Int, limit: Int, noun: String): String =
    LocalizedText.localize("За оборот: $count из $limit $noun", "This turn: $count of $limit $noun")

// Colours of the theme under the names the screens use.
val Theme.ColorPalette.fill: Color get() = accentDim
val Theme.ColorPalette.background: Color get() = surfaceDark
val Theme.ColorPalette.track: Color get() = border

/** [Theme.styledText] with [tabular] digits, so a running count keeps its width. */
@Composable
fun Theme.styledText(
    text: String,
    size: Number,
    color: Color,
    bold: Boolean = false,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    tabular: Boolean,
) {
    BasicText(
        text = text,
        modifier = modifier,
        style = textStyle(size, bold).copy(color = color, fontFeatureSettings = if (tabular) "tnum" else null),
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
}

/** Parts of a full screen. */
object ScreenParts {
    /** Closes the screen shown. */
    val LocalOnClose: ProvidableCompositionLocal<() -> Unit> = staticCompositionLocalOf { {} }

    /** Moves [CycleStore.clock] each second while it is shown. */
    @Composable
    fun TickEverySecond() {
        LaunchedEffect(Unit) {
            while (true) {
                delay(1000L - SystemClock.uptimeMillis() % 1000L)
                CycleStore.clock.longValue++
            }
        }
    }

    @Composable
    fun ScreenTitle(title: String) {
        Theme.styledText(
            title, 20, ThemeColors.currentTheme().accent, true,
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 6.dp), maxLines = 1,
        )
    }
}

/** The player's council ("sovet"): whether it is open, why not, votes left today, the queue. */
data class AdviceInfo(val available: Boolean, val reason: String?, val leftToday: Int?, val queue: Int?, val minLevel: Int?)

/** Opens the turn and cycle screen. */
fun GameViewModel.openCycleScreen() { screenState.value = "cycle" }

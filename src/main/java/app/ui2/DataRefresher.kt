/*
 * Keeps the current turn in Compose state, derived from a timeline config and a clock, and
 * re-derives it at each turn boundary. scheduleRefresh cancels any running loop, computes the
 * state, then launches a main-thread coroutine that sleeps until the turn's next time and calls
 * update. update recomputes the turn and, on a change, calls onChange only for a single-step
 * advance seen within 5 seconds of the new turn's start while the app is active. adjustedList and
 * adjustedState show the stored limits and streak against the current turn. config must be set
 * before scheduleRefresh, and reset clears all of it.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.floor

/** Автоматически обновляет текущий ход. */
object DataRefresher {

    var onChange: BoardActionHandler? = null
    var onTick: ActionCase? = null

    var config: TimelineConfig? = null
    var refreshJob: Job? = null
    var lastRefreshTime: Long = 0L

    val currentState = mutableStateOf<TurnState?>(null)
    val changeCounter = mutableIntStateOf(0)
    val listState = mutableStateOf<List<TurnLimit>>(emptyList())
    val streakState = mutableStateOf<TurnStreak?>(null)

    /** Источник времени. */
    var timeSource: () -> Double = { System.currentTimeMillis() / 1000.0 }
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun invokeThrottled() {
        val now = SystemClock.elapsedRealtime()
        // Elapsed realtime keeps working when the wall clock changes. Zero means no call has been
        // made yet, so the first call always runs onTick, and later calls within 20 seconds of it
        // are dropped.
        if (lastRefreshTime != 0L && now - lastRefreshTime < 20_000L) return
        lastRefreshTime = now
        onTick?.invoke()
    }

    val adjustedList: List<TurnLimit>
        get() {
            val current = getCurrent() ?: return emptyList()
            // Items for other turns become copies moved to the current turn with their first field
            // zeroed, while cap and key are kept.
            return listState.value.map { item ->
                if (item.turn == current.turnId) item else TurnLimit(0, item.cap, current.turnId, item.key)
            }
        }

    val adjustedState: TurnStreak?
        get() {
            val streak = streakState.value ?: return null
            val current = getCurrent() ?: return null
            if (streak.turn == current.turnId) return streak

            // Серия сохраняется, только если она продолжена в предыдущем ходу.
            val reset = streak.thisTurn && streak.turn == current.turnId - 1
            // Example: a streak at turn 9 with thisTurn true and n = 3, read at turn 10, keeps n =
            // 3 with sync true; read at turn 11, it drops to 0 with sync false.
            val next = if (reset) streak.n else 0
            val sync = reset && streak.n >= 1

            return TurnStreak(next, streak.max, current.turnId, false, sync)
        }

    fun getCurrent(): TurnState? = currentState.value

    fun computeCurrent(): TurnState? {
        val cfg = config ?: return null
        val now = timeSource()
        // Floor makes times before origin give negative steps. Example: origin 1000, step 100, now
        // 1250 gives diff 2; with baseCount 5 and period 7, totalDays is 6, cycle is 0 and the
        // position in the cycle is 7.
        val diff = floor((now - cfg.origin) / cfg.step).toInt()
        val totalDays = cfg.baseCount - 1 + diff
        // floorDiv keeps negative day totals in the previous cycle instead of rounding toward
        // zero.
        val cycle = totalDays.floorDiv(cfg.period)
        val start = cfg.origin + diff * cfg.step
        return TurnState(
            cfg.startIndex + diff,
            cfg.offset + cycle,
            totalDays - cycle * cfg.period + 1,
            cfg.period,
            cfg.flag,
            start,
            start + cfg.step,
            now
        )
    }

    fun reset() {
        refreshJob?.cancel()
        refreshJob = null
        config = null
        currentState.value = null
        listState.value = emptyList()
        streakState.value = null
        // Clearing the timestamp lets the next invokeThrottled call run at once.
        lastRefreshTime = 0L
    }

    fun scheduleRefresh() {
        refreshJob?.cancel()
        refreshJob = null

        currentState.value = computeCurrent()
        // Without a config, no loop is started.
        if (getCurrent() == null) return

        refreshJob = scope.launch {
            var current = getCurrent() ?: return@launch
            while (true) {
                val next = current.next
                val now = timeSource()
                // The wait is at least one second, even when the boundary has passed or the clock
                // is behind. The value is converted from seconds to milliseconds.
                delay(((next - now).coerceAtLeast(1.0) * 1000).toLong())
                update()
                // The loop ends only when the stored state becomes null.
                current = getCurrent() ?: break
            }
        }
    }

    fun update() {
        val current = computeCurrent() ?: return
        val previous = getCurrent()

        // The first computed state, or a state in the same turn, is stored without a notification.
        if (previous != null && current.turnId != previous.turnId) {
            // Уведомляет только о следующем ходе в первые 5 секунд после его начала.
            val notify = current.turnId == previous.turnId + 1 &&
                    current.now - current.start < 5.0 &&
                    AppHolder.active

            // The new turn is stored before the callback runs, so listeners already see it. A jump
            // of more than one turn, or a late detection, updates the state silently.
            currentState.value = current
            if (!notify) return

            changeCounter.intValue += 1
            onChange?.invoke(previous, current)
            return
        }

        currentState.value = current
    }

}

package app.ui2

import android.os.SystemClock
import java.util.concurrent.CancellationException

/**
 * Fetches the nearby missions, publishes them and loads the active ones plus up to five new ones.
 */
internal suspend fun GameViewModel.loadNearMissions(showAll: Boolean) {
    try {
        val response = retryOnScreenCall({ requestNearMissions() }, false)
        gameState.value = true
        cancelState.value = SystemClock.elapsedRealtime()
        val missions = response.missions ?: emptyList()
        // Publish only when the list differs, avoiding an update for unchanged missions.
        if (getList() != missions) {
            focusState.value = missions
        }
        val availableMissions = missions.filter { it.isActive() }
        val queueMissions = missions.filter { it.state == "new" }.take(5)
        for (queued in (availableMissions + queueMissions)) {
            // Unless everything is requested, skip inactive missions whose details are already known
            if (!showAll && getMissionDetails()[queued.id] != null && !queued.isActive()) continue
            getMission(queued.id)
        }
    } catch (c: CancellationException) {
        // Rethrown first so coroutine cancellation is not swallowed by the generic Exception
        // handler below.
        throw c
    } catch (httpError: HttpException) {
        // A 404 or 405 is not logged; it only sets gameState to false.
        if (httpError.statusCode != 404 && httpError.statusCode != 405) {
            logMessage("missions/near: ${describeError(httpError)}")
        } else {
            gameState.value = false
        }
    } catch (t: Exception) {
        logMessage("missions/near: ${describeError(t)}")
    } finally {
        // Reset on success, error and cancellation alike.
        hasPendingLink = false
    }
}

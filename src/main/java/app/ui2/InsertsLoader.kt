/*
 * Sends a read request for insert ids and then mirrors the result locally: those inserts are
 * flagged read in the archive state, the player's insert counts are refreshed from the response,
 * and the ids join the hidden set. The syncing flag is cleared whatever the outcome.
 */
package app.ui2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the inserts with the given [ids] as read. On HTTP 404/400 the ids are still
 * added to the hidden set; any other failure is only logged.
 */
class InsertsLoader(private val ids: List<Int>, private val viewModel: GameViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val resp = viewModel.retryOnScreenCall(InsertsReadRequest(ids, null), false)
            val place = viewModel.archiveState
            if (place != null) {
                val rs = place.inserts
                // Archive entries whose id is in ids become read; a null insert list stays null.
                val newInserts = rs?.map { s ->
                    if (ids.contains(s.id)) s.copy(read = true) else s
                }
                viewModel.archiveStateFlow.value = place.copy(inserts = newInserts)
            }
            val current = viewModel.player
            if (current != null) {
                val pe = current.inserts
                if (pe != null) {
                    // Each response count replaces the old one only when present. Nothing changes
                    // if the player has no insert summary.
                    viewModel.updatePlayer(
                        viewModel.player?.copy(
                            inserts = pe.copy(owned = resp.owned ?: pe.owned, total = resp.total ?: pe.total, unread = resp.unread ?: pe.unread)
                        )
                    )
                }
            }
            viewModel.errorInfoState.value = viewModel.hiddenActions + ids.toSet()
        } catch (e: HttpException) {
            if (e.statusCode == 404 || e.statusCode == 400) {
                viewModel.errorInfoState.value =
                    viewModel.hiddenActions + ids.toSet()
            }
            viewModel.logMessage("inserts/read: HTTP " + e.statusCode)
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not swallowed by the generic handler below and the
            // hidden set stays untouched.
            throw e
        } catch (e: Exception) {
            viewModel.logMessage("inserts/read: " + GameViewModel.describeError(e))
        } finally {
            viewModel.isSyncing.value = false
        }
    }
}

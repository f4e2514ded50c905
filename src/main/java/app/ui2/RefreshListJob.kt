/*
 * After a 150 ms pause, asks MissingIdFetcher for the key ids on the pager's current page.
 */
package app.ui2

import kotlinx.coroutines.delay
import androidx.compose.foundation.pager.PagerState

/** Через паузу передаёт идентификаторы ключей выбранного списка. */
private suspend fun RefreshListJob(game: GameViewModel, load: ArrayList<List<Pair<KeyInfo, *>>>, selectedDay: PagerState) {
    delay(150)
    val index = (selectedDay.currentPage as Number).toInt()
    // A page index outside the list gives an empty id list.
    val keys = if (index >= 0 && index < load.size) load[index] else emptyList()
    MissingIdFetcher.fetchMissingIds(game, keys.map { it.first.id })
}

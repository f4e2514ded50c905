package app.ui2

import kotlinx.coroutines.delay

/** Через паузу передаёт идентификаторы ключей выбранного списка. */
private suspend fun RefreshListJob(game: GameViewModel, load: ArrayList<List<Pair<KeyInfo, *>>>, selectedDay: g0.d_2) {
    delay(150)
    val index = (selectedDay.t.value as Number).toInt()
    // An out-of-range index sends an empty id list instead of throwing.
    val keys = if (index >= 0 && index < load.size) load[index] else emptyList()
    MissingIdFetcher.fetchMissingIds(game, keys.map { it.first.id })
}

/*
 * Calls getMission on the view model for each item's missionId, one at a time in list order.
 */
package app.ui2

internal class ItemRefreshLoop(
    private val items: List<MissionProgress>,
    private val repository: GameViewModel,
) {
    suspend fun run() {
        items.forEach { item ->
            repository.getMission(item.missionId)
        }
    }
}

/*
 * Runs GameScreens.takeCapsule with its owner, pending map and syncer.
 */
package app.ui2

class ItemSyncJob(
    private val owner: GameViewModel,
    private val pending: LinkedHashMap<Any?, Any?>,
    private val syncer: ItemSyncer
) {
    suspend fun run() {
        GameScreens.takeCapsule(owner, pending, syncer)
    }
}

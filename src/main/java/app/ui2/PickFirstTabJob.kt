/*
 * Acts only when a tab choice is pending and the moderation data has loaded. It then picks the
 * first tab in a fixed order whose count is positive, selects it and loads it with
 * loadTabIfStale(tab, true).
 */
package app.ui2

class PickFirstTabJob(
    private val store: GameState,
    private val tabs: ModerationStore,
) {
    suspend fun run() {
        if (store.moderationTabPending.value) {
            if (tabs.loaded.value) {
                // The flag is cleared before picking, so each pending request leads to one pick.
                // If the data is not loaded yet, the flag stays set for a later run.
                store.moderationTabPending.value = false
                // First tab that has any entries, otherwise media.
                val tab = listOf(MediaKind.MEDIA, MediaKind.NICKS, MediaKind.CHEATS, MediaKind.SUBS).firstOrNull {
                    (tabs.counts.value[it.code] ?: 0) > 0
                } ?: MediaKind.MEDIA
                tabs.tab.value = tab
                tabs.loadTabIfStale(tab, true)
            }
        }
    }
}

/*
 * Binds putCapsule's three arguments into a suspend call invoked later.
 */
package app.ui2

internal class DraftFlushCoroutine(
    private val store: GameViewModel,
    private val entries: LinkedHashMap<String, ModScore>,
    private val filter: ModFilter
) {
    suspend operator fun invoke() = GameScreens.putCapsule(store, entries, filter)
}

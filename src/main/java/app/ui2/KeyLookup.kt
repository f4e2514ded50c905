package app.ui2

// Resolve a key: mode 0 resolves its text, other modes read its count.
class KeyLookup(
    private val mode: Int,
    private val viewModel: GameViewModel,
    private val dictionary: ItemBox,
) : (String) -> Any {
    override fun invoke(key: String): Any {
        // Any mode other than 0 reads counts, and the merged map is requested again on every call.
        return when (mode) {
            // Resolve the text for the key.
            0 -> GameScreens.resolveText(key, viewModel, dictionary)

            // Look up the key in the merged counts map, 0 when absent.
            else -> GameScreens.mergeCountMaps(viewModel, dictionary)[key] ?: 0
        }
    }
}

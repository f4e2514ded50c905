package app.ui2

internal class PostSettingJob(
    private val viewModel: GameViewModel,
    private val key: String,
    private val value: Int,
) {
    suspend fun run(): Any? {
        // Sends a single-entry map key to value and returns what discardItems returns.
        return viewModel.discardItems(
            mapOf(
                Pair(
                    this.key as Any?,
                    Integer.valueOf(this.value) as Any?,
                ),
            ),
        )
    }
}

package app.ui2

// Mode 0 sends through SendReportCoroutine, any other mode through SendReportCoroutine2.
class DualModeRequest(private val viewModel: GameViewModel, private val player: PlayerRef, private val mode: Int) : suspend (String, String) -> Unit {
    /** The form the Java report buttons construct, with an unused continuation before the mode. */
    constructor(viewModel: GameViewModel, player: PlayerRef, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?, mode: Int) :
        this(viewModel, player, mode)

    override suspend operator fun invoke(first: String, second: String) {
        when (mode) {
            // Both branches pass the same player and strings, and false as the second argument.
            0 -> viewModel.retryOnScreenCall(SendReportCoroutine(player, first, second), false)
            else -> viewModel.retryOnScreenCall(SendReportCoroutine2(player, first, second), false)
        }
    }
}

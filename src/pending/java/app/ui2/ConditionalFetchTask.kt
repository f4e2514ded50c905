package app.ui2

class ConditionalFetchTask(private val level: Int, private val viewModel: GameViewModel, private val portal: Portal) : suspend (T4.v_2) -> Unit {
    override suspend operator fun invoke(scope: T4.v_2) {
        // A level of zero or below skips the link check entirely.
        if (level > 0) {
            StampLinkChecker.tryLinkCheck(viewModel, portal, false)
        }
    }
}

/*
 * Suspend task that calls StampLinkChecker.tryLinkCheck(viewModel, portal, false) only for a
 * positive level and ignores its scope.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

class ConditionalFetchTask(private val level: Int, private val viewModel: GameViewModel, private val portal: Portal) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (level > 0) {
            StampLinkChecker.tryLinkCheck(viewModel, portal, false)
        }
    }
}

/*
 * Turns view model snapshot reads into a flow and collects it with a view model collector until
 * the scope is cancelled.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow
import d1.ViewModelCollector
import kotlinx.coroutines.CoroutineScope

class CollectFlowCoroutine2(
    private val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow(ViewModelFunction(11, viewModel))
            .collect(ViewModelCollector(3, viewModel))
    }
}

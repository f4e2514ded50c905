/*
 * Holds a scan, display, fingerprint and view model, and when run asks
 * GameScreens4.refreshIfChanged to refresh them with a final true flag.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

internal class SubmitAction(
    private val scan: KeyInfo,
    private val enabled: Boolean,
    private val display: Dimensions,
    private val fp: String,
    private val viewModel: GameViewModel,
) {
    suspend fun run(`$this$onTap`: CoroutineScope) {
        GameScreens4.refreshIfChanged(scan, enabled, display, fp, viewModel, true)
    }
}

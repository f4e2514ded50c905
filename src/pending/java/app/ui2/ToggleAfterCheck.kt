/*
 * Runs as a coroutine block: checks url through Checker, then sets toggled to false, and calls
 * onResult with null only if the check passed.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ToggleAfterCheck(
    val source: CheckSource,
    val options: CheckOptions,
    val url: String,
    val onResult: (Any?) -> Unit,
    val toggled: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val ok = Checker.check(source, options, url)
        // Reset whatever the check returned, and before onResult runs.
        toggled.setValue(false)
        // A failed check leaves onResult uncalled.
        if (ok) onResult.invoke(null)
    }
}

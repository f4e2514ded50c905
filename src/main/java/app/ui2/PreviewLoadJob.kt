/*
 * Loads a recursion preview through the view model's retried screen call and writes the parsed
 * result, or null on failure, into the given state.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.ui2.AppLog
import org.json.JSONObject

class PreviewLoadJob(
        val viewModel: GameViewModel,
        val loading: MutableState<Boolean>,
        val error: MutableState<RecursionPreview?>
) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The loading flag starts out false and becomes true only on failure.
            loading.value = false
            var preview: RecursionPreview? = null
            try {
                // A result that is not a JSONObject throws ClassCastException, which the generic
                // handler logs.
                val j = viewModel.retryOnScreenCall(ScreenCallBlock(1, null), false) as JSONObject
                preview = RecursionPreview.parseLimitStatus(j)
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not logged as a load failure.
                throw e
            } catch (e: Exception) {
                AppLog.log("recursion preview: ", GameViewModel.describeError(e), viewModel)
                loading.value = true
            }
            error.value = preview
        }
    }

/*
 * Stores the result of acceptConsent for the view model in valueState, then clears the loading
 * flag.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ValueLoader(
  val source: GameViewModel,
  val valueState: MutableState<String?>,
  val loadingState: MutableState<Boolean>,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // If acceptConsent throws, loadingState stays true.
    valueState.value = acceptConsent(source)
    loadingState.value = false
  }
}

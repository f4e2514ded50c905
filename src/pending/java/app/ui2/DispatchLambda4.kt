/*
 * Passes a received result to GameScreens.runOnce inside a request built from api, key and index.
 * Mode 0 expects a String and builds a balance request; any other mode expects an ItemBox and
 * builds a capacity check.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class DispatchLambda4(
    private val api: GameViewModel,
    private val key: String,
    private val index: Int,
    private val onDone: () -> Unit,
    private val state: MutableState<String?>,
    private val mode: Int,
) : (Any?) -> Unit {

    override operator fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val request = BalanceCoroutine(api, key, index, result as String)
                GameScreens.runOnce(onDone, api, state, request)
            }

            else -> {
                val request = PortalCapacityCheck(api, key, index, result as ItemBox)
                GameScreens.runOnce(onDone, api, state, request)
            }
        }
    }
}

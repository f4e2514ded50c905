/*
 * Saves input via saveSettings, clears err, stores the returned message in input2, and plays a
 * rejected haptic when it is non-null.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import org.json.JSONObject

suspend fun responseCoroutine(
    model: GameViewModel,
    input: JSONObject,
    err: MutableState<String?>,
    input2: MutableState<String?>
) {
    val msg = saveSettings(model, input)
    err.value = null
    input2.value = msg
    if (msg != null) Haptics.playRejected()
}

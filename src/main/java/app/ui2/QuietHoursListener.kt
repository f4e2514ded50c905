/*
 * Handles a picked quiet-mode hour: if it differs from currentQuiet, it sends both quiet_from and
 * quiet_to to updateNotifySettings with a settings copy holding the new hour.
 */
package app.ui2

import androidx.compose.runtime.MutableState

/** Выбор часа тихого режима: [kind] 0 меняет начало, иначе — конец. */
internal class QuietHoursListener(
    private val currentQuiet: Int?,
    private val settings: NotifySettings,
    private val repository: GameViewModel,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val saving: MutableState<Boolean>,
    private val onError: MutableState<String?>,
    val kind: Int,
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        when (kind) {
            0 -> {
                val q  = value                          // начало тихих часов
                // The end bound is sent as currentQuiet, which must be non-null here; a pick equal
                // to it sends nothing.
                if (q != currentQuiet) {
                    GameScreens2.updateNotifySettings(repository, scope, saving, onError,
                        org.json.JSONObject().put(  "quiet_from", q).put(  "quiet_to", currentQuiet!!), settings.copy(quietFrom = q))
                }
            }
            else -> {
                val q  = value                          // конец тихих часов
                // The start bound is sent as currentQuiet, which must be non-null here; a pick
                // equal to it sends nothing.
                if (q != currentQuiet) {
                    GameScreens2.updateNotifySettings(repository, scope, saving, onError,
                        org.json.JSONObject().put(  "quiet_from", currentQuiet!!).put(  "quiet_to", q), settings.copy(quietTo = q))
                }
            }
        }
    }
}

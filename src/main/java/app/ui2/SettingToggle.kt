/*
 * Turns a switch value into a saved notification setting, with mode choosing which setting. Each
 * branch builds a JSON body holding only the changed keys, and a settings copy with the same
 * change. Both go to saveNotificationSettings with the shared loading and error states, so the
 * request body and the local settings copy stay in step.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class SettingToggle(
    private val settings: NotifySettings,
    private val api: GameViewModel,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val mode: Int,
) : (Boolean) -> Unit {

    override operator fun invoke(value: Boolean) {
        when (mode) {
            QUIET -> {
                val body = JSONObject()
                // Switching on sets quiet hours 23 to 8. Switching off sends JSONObject.NULL
                // rather than null, because org.json drops a key put with plain null, and the
                // server would then get no quiet keys at all.
                if (value) body.put("quiet_from", 23).put("quiet_to", 8)
                else body.put("quiet_from", JSONObject.NULL).put("quiet_to", JSONObject.NULL)
                saveNotificationSettings(
                    api,
                    scope,
                    loading,
                    errorState,
                    body,
                    settings.copy(
                        quietFrom = if (value) 23 else null,
                        quietTo = if (value) 8 else null,
                    ),
                )
            }

            FIELDS -> saveNotificationSettings(
                api,
                scope,
                loading,
                errorState,
                JSONObject().put("links_fields", value),
                settings.copy(linksFields = value),
            )

            PUSH -> saveNotificationSettings(
                api,
                scope,
                loading,
                errorState,
                JSONObject().put("push", value),
                settings.copy(push = value),
            )

            else -> saveNotificationSettings(
                api, scope, loading, errorState,
                JSONObject().put("attack", value),
                settings.copy(attack = value),
            )
        }
    }

    /**
     * Any mode other than these three saves the attack flag.
     */
    private companion object {
        const val FIELDS = 0
        const val PUSH = 1
        const val QUIET = 2
    }
}

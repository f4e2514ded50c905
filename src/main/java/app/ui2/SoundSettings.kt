/*
 * Holds Compose state for one sound channel's enabled flag and volume, seeded from preferences and
 * AudioEngine. save() writes both values back, then makes the engine reload.
 */
package app.ui2

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

class SoundSettings(c: EntryKind) {
    @JvmField
    val setting = c
    /**
     * When no preference is stored, the default is AudioEngine.isEnabled for the channel.
     */
    @JvmField
    val enabledState = mutableStateOf(
        AppContext.getPrefs().getBoolean(
            c.key(),
            AudioEngine.isEnabled(
                c
            )
        )
    )
    @JvmField
    val volumeState =
        mutableIntStateOf(AudioEngine.getSavedVolume(c))

    fun save() {
        // With tag "ui", for example, the volume key is "sound.ui.vol". reloadSettings runs only
        // after the edit is applied.
        AppContext.getPrefs().edit()
            .putBoolean(setting.key(), enabledState.value).putInt(
                "sound." + setting.tag + ".vol",
                volumeState.intValue
            ).apply()
        AudioEngine.reloadSettings()
    }

    private fun AppContext.getPrefs() = prefs
    /**
     * Reads the same enabled preference as enabledState without creating an instance.
     */
    companion object { fun isChannelEnabled(c: EntryKind): Boolean = AppContext.prefs.getBoolean(c.key(), AudioEngine.isEnabled(c)) }
}

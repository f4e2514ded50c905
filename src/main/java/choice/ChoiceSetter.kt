package choice

import app.ui2.VibrationLevel
import app.ui2.VibrationPrefs

/** Saves a choice of the phone settings: 14 the vibration level, 15 the theme (ActionHandler 15). */
class ChoiceSetter(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(choice: Any?) {
        when (kind) {
            14 -> VibrationPrefs.set(choice as VibrationLevel)
            15 -> {
                app.ui.handlers.ActionHandler(15).invoke(choice)
                // The map builds its style again for the theme (its paint overrides, light.json).
                app.ui2.MapTheme.onStyleInvalidated?.invoke()
            }
        }
    }
}

package app.ui2

import android.content.SharedPreferences

/**
 * The app's settings store, the same one as AppContext.prefs.
 */
object AppPreferences {
    fun get(): SharedPreferences = AppContext.prefs
}

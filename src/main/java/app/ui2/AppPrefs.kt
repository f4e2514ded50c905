package app.ui2

import android.content.SharedPreferences

// The app's default preferences (AppContext.prefs), under the name settings code reads them by.
object AppPrefs {
    @JvmStatic
    fun get(): SharedPreferences = AppContext.prefs
}

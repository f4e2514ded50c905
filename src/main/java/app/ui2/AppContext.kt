package app.ui2

import android.content.Context
import android.content.SharedPreferences
import ru.lanbeto.app.DegressApp

object AppContext {
    /**
     * Must be assigned before context is read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ctx: DegressApp

    /** The same application as [ctx], as fields for Java callers; set by [init]. */
    @JvmField
    var instance: DegressApp? = null
    @JvmField
    var app: DegressApp? = null

    @Volatile
    @JvmField
    var initialized: Boolean = false

    @get:JvmName("contextValue")
    val context: Context
        get() = ctx

    @get:JvmName("prefsValue")
    val prefs: SharedPreferences get() = LabelProvider(17).invoke() as SharedPreferences

    /** Set by LifecycleHandler while MainActivity is started. */
    @Volatile
    @JvmField
    var inForeground: Boolean = false

    val isForeground: Boolean
        get() = inForeground

    val applicationContext: Context
        get() = ctx

    /** Called first in DegressApp.onCreate, before anything reads [prefs]. */
    @JvmStatic
    fun init(application: DegressApp) {
        ctx = application
        instance = application
        app = application
        initialized = true
    }

    @JvmStatic
    fun getContext(): Context = ctx

    @JvmStatic
    fun getPrefs(): SharedPreferences = prefs

    fun get(): Context = ctx

    fun prefs(): SharedPreferences = prefs
}

/** The app's preferences ([AppContext.prefs]). */
fun prefs(): SharedPreferences = AppContext.prefs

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

    @Volatile
    var initialized: Boolean = false

    val context: Context
        get() = ctx

    val prefs: SharedPreferences by lazy(LabelProvider(17))
}

/*
 * Process-wide static holder: a single instance created when the class loads, a default value that
 * starts as an empty map, and accessors that forward to the AppContext singleton.
 */
package app.ui2;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class AppGlobals {
    /**
     * entries and handler have no initializer, so they stay null until some code assigns them.
     */
    public static Map entries;
    public static final AppGlobals instance;
    public static Object defaultValue;
    public static PendingSlots handler;

    static {
        AppGlobals appGlobals = new AppGlobals();
        instance = appGlobals;
        defaultValue = MapsKt.emptyMap();
    }

    /** The application context and its default preferences (AppContext). */
    public static android.content.Context context() {
        return AppContext.INSTANCE.getContext();
    }

    public static android.content.SharedPreferences prefs() {
        return AppContext.INSTANCE.getPrefs();
    }
}

package app.ui2;

import java.util.Iterator;

public abstract class ThemeState {
    public static final s0.c0_2 themeStateFlow;
    public static final s0.c0_2 lightOverrideFlow;
    public static final s0.c0_2 darkOverrideFlow;

    static {
        Object objS;
        try {
            objS = AppContext.getPrefs().getString("ui_theme", null);
        } catch (Throwable th) {
            // A failed prefs read turns into an x4.i_2 value, which the next check treats like a
            // missing theme.
            objS = q3.a_2.s(th);
        }
        if (objS instanceof x4.i_2) {
            objS = null;
        }
        String str = (String) objS;
        ThemeMode found;
        Iterator it = ThemeMode.ALL.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = (ThemeMode) it.next();
            // A null stored string never matches, because equals returns false for null.
            if (found.key.equals(str)) {
                break;
            }
        }
        // Unknown or missing stored theme falls back to dark
        ThemeMode initial = found == null ? ThemeMode.DARK : found;
        s0.O_2 policy = s0.O_2.R;
        themeStateFlow = s0.d_2.O(initial, policy);
        lightOverrideFlow = s0.d_2.O(Boolean.TRUE, policy);
        // Starting as null, this makes isDarkTheme follow themeStateFlow until something sets an
        // explicit value.
        darkOverrideFlow = s0.d_2.O(null, policy);
    }

    public static boolean isDarkTheme() {
        Boolean bool = (Boolean) darkOverrideFlow.getValue();
        if (bool != null) {
            return bool.booleanValue();
        }
        // Ordinal 0 gives false and 1 gives true. Ordinal 2 gives the negation of
        // lightOverrideFlow.
        int iOrdinal = ((ThemeMode) themeStateFlow.getValue()).ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                if (iOrdinal != 2) {
                    // A ThemeMode with a fourth ordinal throws here until it gets its own branch.
                    throw new E3.b_2();
                }
                if (((Boolean) lightOverrideFlow.getValue()).booleanValue()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}

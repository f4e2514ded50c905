/*
 * Holds the app-wide theme in Compose snapshot state and answers whether dark colors apply. The
 * static block loads the saved theme key once, matches it against ThemeMode.ALL and seeds three
 * states: the theme, a light override starting true and a dark override starting null. isDarkTheme
 * combines these three states on each call.
 */
package app.ui2;

import java.util.Iterator;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;

public abstract class ThemeState {
    public static final MutableState themeStateFlow;
    public static final MutableState lightOverrideFlow;
    public static final MutableState darkOverrideFlow;

    static {
        Object objS;
        try {
            // The read defaults to null, so an absent key also ends up at the fallback theme.
            objS = AppContext.getPrefs().getString("ui_theme", null);
        } catch (Throwable th) {
            // A failed prefs read turns into an Result.Failure value, which the next check treats like a
            // missing theme.
            objS = ResultKt.createFailure(th);
        }
        if (objS instanceof Result.Failure) {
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
            // A null str never equals a key, so a missing value ends the loop with found null.
            if (found.key.equals(str)) {
                break;
            }
        }
        // Unknown or missing stored theme falls back to dark
        ThemeMode initial = found == null ? ThemeMode.DARK : found;
        // Under structural equality, writing a value equal to the current one does not count as a
        // change for readers.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        themeStateFlow = SnapshotStateKt.mutableStateOf(initial, policy);
        lightOverrideFlow = SnapshotStateKt.mutableStateOf(Boolean.TRUE, policy);
        darkOverrideFlow = SnapshotStateKt.mutableStateOf(null, policy);
    }

    /**
     * Java initializes statics in text order, so these aliases, declared after the static block,
     * see the states it assigned; placed above the block they would be null.
     */
    public static final MutableState current = themeStateFlow;

    /** The light-system flag under the name the sound and theme lambdas write it by. */
    public static final MutableState modalFlow = lightOverrideFlow;

    public static boolean isDarkTheme() {
        Boolean bool = (Boolean) darkOverrideFlow.getValue();
        // A non-null dark override decides the result before the theme is consulted.
        if (bool != null) {
            return bool.booleanValue();
        }
        // By ordinal, 0 gives light, 1 gives dark, and 2 follows the light override; with that
        // override at its initial TRUE, ordinal 2 gives false.
        int iOrdinal = ((ThemeMode) themeStateFlow.getValue()).ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                if (iOrdinal != 2) {
                    throw new NoWhenBranchMatchedException();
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

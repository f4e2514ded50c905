/*
 * Reads and writes limits kept in the app's shared preferences: drop_max defaults to 1,
 * discard_max to 0 and the map pan radius to 1500. It also supplies lazily built label lists and
 * the maps client ID. capCounts trims a map of counts to a total, and saveLimits writes only the
 * values that are present and not negative.
 */
package app.ui2;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class SyncLimitsConfig {
    public static final int dropMax() {
        return AppContext.getPrefs().getInt("drop_max", 1);
    }

    public static final boolean isMapsKeyConfigured() {
        // && binds tighter than ||, so this is true when the trimmed first literal is non-empty on
        // a tablet, or whenever mapsClientId() is non-empty.
        return !StringsKt.trim("YOUR_CLIENT_ID_A.apps.googleusercontent.com").toString().isEmpty() && FeatureFlags.isTablet() || !mapsClientId().isEmpty();
    }

    public static final String mapsClientId() {
        return StringsKt.trim("YOUR_CLIENT_ID_B.apps.googleusercontent.com").toString();
    }

    // Caps the counts, in key order, so that their sum does not exceed n.
    public static final Map capCounts(final Map map, final int n) {
        // A map whose values already sum to n or less is returned as it is, and so is any map when
        // n is zero or below.
        if (n > 0 && CollectionsKt.sumOfInt((Iterable) map.values()) > n) {
            final LinkedHashMap linkedHashMap = new LinkedHashMap();
            int n2 = n;
            // Keys are visited in sorted order, so earlier keys get their full count first. With
            // {a=3, b=4} and n of 5, a keeps 3 and b gets 2. Missing, zero or negative counts are
            // left out, and so are any keys after the budget runs out.
            for (final String key : (List<String>) CollectionsKt.sorted((Iterable) map.keySet())) {
                if (n2 <= 0) {
                    break;
                }
                final Integer n3 = (Integer) map.get(key);
                int intValue;
                if (n3 != null) {
                    intValue = n3;
                }
                else {
                    intValue = 0;
                }
                if (intValue <= 0) {
                    continue;
                }
                final int min = Math.min(intValue, n2);
                linkedHashMap.put(key, min);
                n2 -= min;
            }
            return linkedHashMap;
        }
        return map;
    }

    public static final int discardMax() {
        return AppContext.getPrefs().getInt("discard_max", 0);
    }

    public static final double mapPanRadius() {
        return AppContext.getPrefs().getFloat("map_pan_radius_m", 1500.0f);
    }

    public static final Lazy discardListLazy = LazyKt.lazy(new LabelProvider(28));

    public static final Lazy dropListLazy = LazyKt.lazy(new LabelProvider(29));

    public static final List discardList() {
        return (List)SyncLimitsConfig.discardListLazy.getValue();
    }

    public static final void saveLimits(final Integer value, final Integer value2) {
        final SharedPreferences.Editor edit = AppContext.getPrefs().edit();
        if (value != null && value >= 0) {
            edit.putInt("discard_max", value);
        }
        if (value2 != null && value2 >= 0) {
            edit.putInt("drop_max", value2);
        }
        edit.apply();
    }
}

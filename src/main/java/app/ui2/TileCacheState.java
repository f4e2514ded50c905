/*
 * Holds three static values for the class: pending starts as an empty set, seen as an empty
 * HashSet, and lastTime at -100000.
 */
package app.ui2;

import java.util.HashSet;
import java.util.Set;
import kotlin.collections.SetsKt;

public abstract class TileCacheState {
    public static long lastTime;
    public static Set pending;
    public static final HashSet seen;

    static {
        // The Kotlin empty set is read-only, so pending must be replaced rather than added to.
        TileCacheState.pending = SetsKt.emptySet();
        seen = new HashSet();
        TileCacheState.lastTime = -100000L;
    }
}

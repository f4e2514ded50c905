/*
 * Replays GameScreens.showItemList with a stored list, color, enabled flag and weight, adding the
 * Composer and the change flags adjusted at invoke time. The instance is immutable, so every
 * invoke repeats the same call.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListComposer implements Function2 {
    public final List items;
    public final long color;
    public final boolean enabled;
    public final float weight;
    public final int changed;

    /**
     * Arguments arrive in the order list, color, enabled, weight, change flags.
     */
    public ListComposer(List list, long j, boolean z2, float f, int i) {
        this.items = list;
        this.color = j;
        this.enabled = z2;
        this.weight = f;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed but not used; only the stored flags count.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored changed flags get their low bit set and pass through updateChangedFlags before they
        // are handed on.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        GameScreens.showItemList(this.items, this.color, this.enabled, this.weight, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}

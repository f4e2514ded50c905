package app.ui2;

import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures all drawNodePath arguments so the path can be drawn again with identical inputs.
 */
public final class PairedEditAction implements Function2 {
    public final List entries;
    public final List extras;
    public final K0.c_2 style;
    public final long durationMs;
    public final E0.o_2 options;
    public final float opacity;
    public final Set keys;
    public final float elevation;
    public final boolean dismissible;
    public final boolean animated;
    public final int mode;
    public final int level;

    public PairedEditAction(List list, List list2, K0.c_2 floatPair, long j, E0.o_2 modifier, float f, Set set, float f2, boolean z, boolean z2, int i, int i2) {
        this.entries = list;
        this.extras = list2;
        this.style = floatPair;
        this.durationMs = j;
        this.options = modifier;
        this.opacity = f;
        this.keys = set;
        this.elevation = f2;
        this.dismissible = z;
        this.animated = z2;
        this.mode = i;
        this.level = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // The second argument must be an Integer, though its value is unused. mode has its low bit
        // set before conversion, while level goes through unchanged.
        GameScreens3.drawNodePath(this.entries, this.extras, this.style, this.durationMs, this.options, this.opacity, this.keys, this.elevation, this.dismissible, this.animated, composer, s0.d_2.c0(this.mode | 1), this.level);
        return Unit.INSTANCE;
    }
}

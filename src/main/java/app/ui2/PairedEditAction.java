/*
 * Holds every argument for one GameScreens3.drawNodePath call and replays it whenever it is
 * invoked with a Composer. The lists, set, offset and modifier are stored as given and passed on
 * each time, so each invocation draws from the same inputs.
 */
package app.ui2;

import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;

public final class PairedEditAction implements Function2 {
    public final List entries;
    public final List extras;
    public final Offset style;
    public final long durationMs;
    public final Modifier options;
    public final float opacity;
    public final Set keys;
    public final float elevation;
    public final boolean dismissible;
    public final boolean animated;
    public final int mode;
    public final int level;

    public PairedEditAction(List list, List list2, Offset floatPair, long j, Modifier modifier, float f, Set set, float f2, boolean z, boolean z2, int i, int i2) {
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
        // The first argument must be a Composer; the Integer is only cast.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // mode has bit 0 forced on before updateChangedFlags, and level is passed unchanged as the
        // final argument. The order must match drawNodePath's parameters.
        GameScreens3.drawNodePath(this.entries, this.extras, this.style, this.durationMs, this.options, this.opacity, this.keys, this.elevation, this.dismissible, this.animated, composer, RecomposeScopeImplKt.updateChangedFlags(this.mode | 1), this.level);
        return Unit.INSTANCE;
    }
}

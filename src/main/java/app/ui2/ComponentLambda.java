/*
 * Composable callback that redraws a progress item. invoke casts its first argument to the
 * Composer, checks that the second is an Integer, and calls GameScreens.drawProgress with the
 * captured spec pair and index. The flags constructor argument is dropped.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComponentLambda implements Function2 {
    public final Pair spec;
    public final int index;
    public final int mode;

    public ComponentLambda(Pair spec, int index, int flags, int mode) {
        this.mode = mode;
        this.spec = spec;
        this.index = index;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        int mode = this.mode;
        // A first argument that is not a Composer, or a second that is not an Integer, throws
        // ClassCastException before any drawing.
        Composer composer = (Composer) c;
        ((Integer) i).getClass();
        // Modes 0, 1 and any other value reach identical code, so mode selects nothing here.
        switch (mode) {
            case 0: {
                // Always passes updateChangedFlags(1), whatever flags were given.
                int flags1 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.drawProgress(this.spec, this.index, composer, flags1);
                return Unit.INSTANCE;
            }
            case 1: {
                int flags1 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.drawProgress(this.spec, this.index, composer, flags1);
                return Unit.INSTANCE;
            }
            default: {
                int flags1 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.drawProgress(this.spec, this.index, composer, flags1);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Replays GameScreens3.ShowSetStatus with a stored GlyphSetStore and UserPack whenever it is
 * invoked with a Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RouteInvoker implements Function2 {
    public final int variant;
    public final GlyphSetStore store;
    public final UserPack owner;

    /**
     * The third argument is not stored, and variant comes from the fourth. Both branches of invoke
     * make the same call with updateChangedFlags(1), so variant has no effect on the result.
     */
    public RouteInvoker(final GlyphSetStore b, final UserPack owner, final int n, final int i) {
        this.variant = i;
        this.store = b;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.variant) {
            case 0:
                // The cast just after this throws ClassCastException unless the second argument is
                // an Integer.
                final Composer composer = (Composer)o;
                ((Integer)o2).getClass();
                final int i = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.ShowSetStatus(this.store, this.owner, composer, i);
                return Unit.INSTANCE;
            default:
                final Composer composer2 = (Composer)o;
                ((Integer)o2).getClass();
                final int j = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.ShowSetStatus(this.store, this.owner, composer2, j);
                return Unit.INSTANCE;
        }
    }
}

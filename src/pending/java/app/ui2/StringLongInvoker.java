/*
 * Replays GameComposables.drawCodeBadge with a stored tag, time value, L0.V_2 object and Modifier
 * each time a recomposition invokes it with a Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringLongInvoker implements Function2 {
    public final String tag;
    public final L0.V_2 owner;
    public final long timestamp;
    public final Modifier state;
    public final int variant;

    /**
     * The int argument i is not stored. variant is stored but has no effect, because invoke has a
     * single path that always passes updateChangedFlags(385).
     */
    public StringLongInvoker(String tag, long timestamp, L0.V_2 partyViewModel, Modifier compose, int i, int order) {
        this.tag = tag;
        this.timestamp = timestamp;
        this.owner = partyViewModel;
        this.state = compose;
        this.variant = order;
    }

    @Override
    public final Object invoke(Object o, Object composer2) {
        Composer composer = (Composer)o;
        ((Integer) composer2).getClass();
        int i = RecomposeScopeImplKt.updateChangedFlags(385);
        L0.V_2 pv = this.owner;
        Modifier c = this.state;
        GameComposables.drawCodeBadge(this.tag, this.timestamp, pv, c, composer, i);
        return Unit.INSTANCE;
    }
}

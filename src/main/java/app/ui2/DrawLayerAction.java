/*
 * Calls CardBuilder.LinkStatusPanel again with the arguments captured at construction, taking the
 * composer from the first argument. The second argument must be an Integer, and its value is
 * otherwise ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DrawLayerAction implements Function2 {
    public final GameViewModel repository;
    public final KeyInfo config;
    public final boolean enabled;
    public final int flags;
    public final boolean flag;
    public final int startValue;

    /**
     * i becomes startValue, which is passed with bit 0 set through updateChangedFlags; i2 becomes
     * flags, which is passed unchanged as the last argument.
     */
    public DrawLayerAction(GameViewModel repository, KeyInfo config, boolean enabled, boolean z, int i, int i2) {
        this.repository = repository;
        this.config = config;
        this.enabled = enabled;
        this.flag = z;
        this.startValue = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        CardBuilder.LinkStatusPanel(this.repository, this.config, this.enabled, this.flag, composer, RecomposeScopeImplKt.updateChangedFlags(this.startValue | 1), this.flags);
        return Unit.INSTANCE;
    }
}

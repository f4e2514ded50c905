/*
 * Captures a BoxScope, a flag and a changed-flag word so GameScreens.showAfterDelay can be called
 * later as a two-argument lambda. Both switch branches make the same call. The mode does not
 * change the result.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class RenderContent implements Function2 {
    public final androidx.compose.foundation.layout.BoxScope config;
    public final boolean flag;
    public final int changed;
    public final int mode;

    public RenderContent(androidx.compose.foundation.layout.BoxScope config, boolean flag, int changed, int mode) {
        this.mode = mode;
        this.config = config;
        this.flag = flag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        // The first argument must be a Composer, and the second is not read.
        Composer composer = (Composer) obj;
        switch (mode) {
            case 0: {
                // ORing 1 into the stored flags sets the low force bit before they are recomputed
                // for the call.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameScreens.showAfterDelay(this.config, this.flag, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameScreens.showAfterDelay(this.config, this.flag, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}

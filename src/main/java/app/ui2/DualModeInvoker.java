/*
 * A single Function2 class with two behaviours selected by kind. The three-argument constructor
 * sets kind 0, which draws GameScreens2.ColoredLabel from name and timeoutMs. The four-argument
 * constructor sets kind 1, which calls GameScreens4.showLabeledValue with name, level and
 * timeoutMs.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DualModeInvoker implements Function2 {
    public final int kind;
    public final String name;
    public final int level;
    public final long timeoutMs;

    public DualModeInvoker(int level, int flags, long timeoutMs, String name) {
        this.kind = 1;
        this.name = name;
        this.level = level;
        this.timeoutMs = timeoutMs;
    }

    public DualModeInvoker(int level, long timeoutMs, String name) {
        this.kind = 0;
        this.name = name;
        this.timeoutMs = timeoutMs;
        this.level = level;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 and 1 are ever assigned, so the default branch is the kind 1 path.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // In kind 0, level serves as the changed-flags value, with bit 0 forced on.
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(this.level | 1);
                GameScreens2.ColoredLabel(this.name, this.timeoutMs, composer, iC0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Kind 1 passes level as data, so the flags value is a constant
                // updateChangedFlags(1).
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens4.showLabeledValue(this.name, this.level, this.timeoutMs, composer2, changed);
                return Unit.INSTANCE;
        }
    }
}

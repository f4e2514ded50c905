/*
 * Replays a sheenEffect call with a stored flag and modifier under a Composer. Both mode values
 * make the same call with flags 1.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SheenArgsInvoker implements Function2 {
    public final int mode;
    public final Modifier modifier;
    public final boolean flag;

    public SheenArgsInvoker(boolean z, Modifier modifier, int i, int i2) {
        this.mode = i2;
        this.flag = z;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // invoke expects a Composer and an Integer. The Integer is cast to check its type, but its
        // value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.mode) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.sheenEffect(this.flag, this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.sheenEffect(this.flag, this.modifier, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Recomposes ProfileScreens.renderStatRow with a captured message and amount. It always passes the
 * constant 1 to updateChangedFlags, so no caller mask is carried through.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WebNotifier implements Function2 {
    public final String message;
    public final double amount;

    public WebNotifier(String str, double d, int i) {
        this.message = str;
        this.amount = d;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int c0 = RecomposeScopeImplKt.updateChangedFlags(1);
        ProfileScreens.renderStatRow(this.message, this.amount, composer, c0);
        return Unit.INSTANCE;
    }
}

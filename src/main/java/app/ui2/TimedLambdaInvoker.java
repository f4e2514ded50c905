/*
 * Restart lambda that redraws a fill bar from a stored value and color by calling
 * GameScreens3.FillBar. Both variant branches make the identical call, so variant does not change
 * the output.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimedLambdaInvoker implements Function2 {
    public final int variant;
    public final int value;
    public final long color;

    public TimedLambdaInvoker(int value, long color, int flags, int variant) {
        this.variant = variant;
        this.value = value;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be an Composer, or this cast throws ClassCastException.
        Composer composer = (Composer) obj;
        switch (this.variant) {
            case 0:
                // The change mask comes from a fixed 1 on every redraw.
                GameScreens3.FillBar(this.value, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                GameScreens3.FillBar(this.value, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}

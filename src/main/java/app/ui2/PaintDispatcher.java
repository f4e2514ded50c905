/*
 * Composable body that holds one long value and a variant number; when called with a Composer it
 * renders one of seven composables from GameScreens2, GameScreens3 or GameScreens4, passing the
 * long unchanged.
 */
package app.ui2;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PaintDispatcher implements Function2 {
    public final int variant;
    /**
     * Passed as is to whichever composable the variant selects.
     */
    public final long value;

    public PaintDispatcher(long value, int i, int variant) {
        this.variant = variant;
        this.value = value;
    }

    /**
     * The second argument must be an Integer or the cast throws; every branch then passes
     * updateChangedFlags(1) as the target's flags.
     */
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Variants 0 to 5 each name one target; any other value, such as 6 or -1, falls through to
        // showLinkStatus.
        switch (i) {
            case 0:
                long j = this.value;
                int i2 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.ValueContent(j, composer, i2);
                return Unit.INSTANCE;
            case 1:
                int c0 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.SurfaceFill(this.value, composer, c0);
                return Unit.INSTANCE;
            case 2:
                int c02 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.fillBox(this.value, composer, c02);
                return Unit.INSTANCE;
            case 3:
                int c03 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.BackgroundFill(this.value, composer, c03);
                return Unit.INSTANCE;
            case 4:
                int c04 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.FilledBox(this.value, composer, c04);
                return Unit.INSTANCE;
            case 5:
                int c05 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens4.showExpiryTimer(this.value, composer, c05);
                return Unit.INSTANCE;
            default:
                int c06 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens4.showLinkStatus(this.value, composer, c06);
                return Unit.INSTANCE;
        }
    }
}

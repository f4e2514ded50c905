/*
 * Redraws a GameScreens.SizedTile with the two ints, time, modifier and callback captured at
 * construction, acting as the restart function for that tile.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ComposeCallLambda implements Function2 {
    public final int primary;
    public final int secondary;
    public final long timeMillis;
    public final Modifier label;
    public final Function1 onAction;
    public final int changed;

    public ComposeCallLambda(int i, int i2, long j, Modifier modifier, Function1 function1, int i3) {
        this.primary = i;
        this.secondary = i2;
        this.timeMillis = j;
        this.label = modifier;
        this.onAction = function1;
        this.changed = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Sets the lowest bit of the stored changed flags before they pass through
        // ComposeUpdater.updateChangedFlags; the int given to invoke does not affect the call.
        int i = this.changed | 1;
        GameScreens.SizedTile(this.primary, this.secondary, this.timeMillis, this.label, this.onAction, (Composer) obj, ComposeUpdater.updateChangedFlags(i));
        return Unit.INSTANCE;
    }
}

/*
 * Forwards a view model, three booleans and two Function1 callbacks, all captured at construction,
 * to the district radio panel composable each time it is called with a Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FlagsAction implements Function2 {
    public final GameViewModel zone;
    public final boolean flagA;
    public final Function1 lockA;
    public final boolean flagB;
    public final Function1 activityB;
    public final boolean flagC;

    public FlagsAction(GameViewModel view, boolean isQuestCommand, Function1 pickedKey, boolean hidden, Function1 onSecond, boolean third, int changed) {
        this.zone = view;
        this.flagA = isQuestCommand;
        this.lockA = pickedKey;
        this.flagB = hidden;
        this.activityB = onSecond;
        this.flagC = third;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // These flags are the same on every call; only the captured arguments differ from one
        // instance to the next.
        int n = RecomposeScopeImplKt.updateChangedFlags(24961);
        GameScreensKt.DistrictRadioPanel(
                this.zone,
                this.flagA,
                this.lockA,
                this.flagB,
                this.activityB,
                this.flagC,
                composer,
                n
    );
        return Unit.INSTANCE;
    }
}

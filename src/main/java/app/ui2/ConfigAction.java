/*
 * A Compose restart lambda that calls GameScreens.editSubmission again with a captured view model,
 * sub item, ratio and two callbacks. It returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigAction implements Function2 {
    public final GameViewModel $config;
    public final SubItem $owner;
    public final Function0 $onEnd;
    public final Function0 $onStart;
    public final double $ratio;

    /**
     * The trailing changed argument is not stored. onStart and onEnd are kept in separate fields
     * and handed on in that order, so swapping them at the call site would swap their roles in
     * editSubmission.
     */
    public ConfigAction(GameViewModel gameViewModel, SubItem subItem, double ratio, Function0 onStart, Function0 onEnd, int changed) {
        this.$config = gameViewModel;
        this.$owner = subItem;
        this.$ratio = ratio;
        this.$onStart = onStart;
        this.$onEnd = onEnd;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return invoke((Composer) composer, ((Integer) changed).intValue());
    }

    public final Object invoke(Composer composer, int changed) {
        // A fixed flags constant is used no matter what changed value invoke receives.
        GameScreens.editSubmission(this.$config, this.$owner, this.$ratio, this.$onStart, this.$onEnd, composer, RecomposeScopeImplKt.updateChangedFlags(27649));
        return Unit.INSTANCE;
    }
}

package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ForwardAction implements Function2 {
    public final int $label;
    public final int $stateVersion;
    public final Function2 $fireHaptic;
    public final Modifier $modifier;
    public final Function1 $content;
    public final int $changed;

    public ForwardAction(int i, int i2, Function2 function2, Modifier modifier, Function1 function1, int i3) {
        this.$label = i;
        this.$stateVersion = i2;
        this.$fireHaptic = function2;
        this.$modifier = modifier;
        this.$content = function1;
        this.$changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 of $changed is set before the flags pass through updateChangedFlags. The composer arrives
        // as obj, and the Integer in obj2 is unboxed but unused.
        int c0 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        Modifier modifier = this.$modifier;
        Function1 function1 = this.$content;
        ActionHelper.showPageIndicator(this.$label, this.$stateVersion, this.$fireHaptic, modifier, function1, (Composer) obj, c0);
        return Unit.INSTANCE;
    }
}

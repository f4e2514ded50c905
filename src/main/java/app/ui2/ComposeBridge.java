/*
 * Wraps one LinkPlanner.LinkTargetList call as a two-argument function that Compose can run again.
 * invoke takes the Composer from its first argument and passes every stored value on in the same
 * order.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeBridge implements Function2 {
    public final GameViewModel viewModel;
    public final LinkTarget target;
    public final Integer index;
    public final List list;
    public final Function1 onDone;
    public final Function1 callback;
    public final Function0 predicate;
    /**
     * callback is stored before list and predicate because LinkTargetList takes its arguments in
     * that order, which differs from the field order above.
     */
    public ComposeBridge(GameViewModel viewModel, LinkTarget target, Integer index, Function1 callback, List list, Function0 predicate, Function1 onDone, int defaultFlags) {
        this.viewModel = viewModel;
        this.target = target;
        this.index = index;
        this.callback = callback;
        this.list = list;
        this.predicate = predicate;
        this.onDone = onDone;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer)p1;
        // The changed flags come from a fixed constant passed through updateChangedFlags, not from
        // invoke's second argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(196609);
        LinkPlanner.LinkTargetList(this.viewModel, this.target, this.index, this.callback, this.list, this.predicate, this.onDone, $composer, changed);
        return Unit.INSTANCE;
    }
}

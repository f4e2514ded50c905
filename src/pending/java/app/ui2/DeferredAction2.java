package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction2 implements Function0 {
    public final Function0 $onDismissed;
    public final float $pickupTargetX;
    public final float $pickupTargetY;
    public final W.c_2 $sheetOffsetPx;
    public final Y4.d_2 $state;
    public final s0.U_2 $viewModel;

    /**
     * The constructor takes the targets, callback, animatable, scope and state, in a different
     * order from the fields.
     */
    public DeferredAction2(float f, float f2, Function0 function0, W.c_2 animatable, Y4.d_2 coroutineScope, s0.U_2 mutableState) {
        this.$state = coroutineScope;
        this.$viewModel = mutableState;
        this.$sheetOffsetPx = animatable;
        this.$pickupTargetX = f;
        this.$pickupTargetY = f2;
        this.$onDismissed = function0;
    }

    @Override
    public final Object invoke() {
        // Always passes true and 0.0f as the last two arguments.
        OnAirPanel.launchCollapse(this.$state, this.$viewModel, this.$sheetOffsetPx, this.$pickupTargetX, this.$pickupTargetY, this.$onDismissed, true, 0.0f);
        return Unit.INSTANCE;
    }
}

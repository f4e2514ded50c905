/*
 * Zero-argument callback that forwards its captured coroutine scope, MutableState, Animatable,
 * pickup target coordinates and dismissal callback to OnAirPanel.launchCollapse, adding the fixed
 * trailing arguments true and 0.0f. Every invoke makes that same call again with the same captured
 * values.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction2 implements Function0<Unit> {
    public final Function0 $onDismissed;
    public final float $pickupTargetX;
    public final float $pickupTargetY;
    public final androidx.compose.animation.core.Animatable $sheetOffsetPx;
    public final kotlinx.coroutines.CoroutineScope $state;
    public final androidx.compose.runtime.MutableState $viewModel;

    /**
     * The two floats come first here, but launchCollapse takes them after the Animatable, so keep
     * the mapping straight when editing either side.
     */
    public DeferredAction2(float f, float f2, Function0 function0, androidx.compose.animation.core.Animatable animatable, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableState mutableState) {
        this.$state = coroutineScope;
        this.$viewModel = mutableState;
        this.$sheetOffsetPx = animatable;
        this.$pickupTargetX = f;
        this.$pickupTargetY = f2;
        this.$onDismissed = function0;
    }

    @Override
    public final Unit invoke() {
        OnAirPanel.launchCollapse(this.$state, this.$viewModel, this.$sheetOffsetPx, this.$pickupTargetX, this.$pickupTargetY, this.$onDismissed, true, 0.0f);
        return Unit.INSTANCE;
    }
}

/*
 * Callback that starts one reward-claim coroutine: it acts only when the claim is not already
 * started and not disabled, resets the shared result and count state, then launches
 * ClaimRewardCoroutine.
 */
package app.ui2;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableIntState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StartOnce implements Function0 {
    public final boolean disabled;
    public final ArrayList items;
    public final CoroutineScope scope;
    public final MutableState started;
    public final MutableState resultState;
    public final MutableIntState countState;
    public final GameViewModel viewModel;
    public final PendingReward reward;
    public final int index;
    public final Animatable progress;
    public final MutableState state;

    public StartOnce(boolean disabled, ArrayList items, CoroutineScope scope, MutableState started, MutableState resultState, MutableIntState countState, GameViewModel viewModel, PendingReward reward, int index, Animatable progress, MutableState state) {
        this.disabled = disabled;
        this.items = items;
        this.scope = scope;
        this.started = started;
        this.resultState = resultState;
        this.countState = countState;
        this.viewModel = viewModel;
        this.reward = reward;
        this.index = index;
        this.progress = progress;
        this.state = state;
    }

    public final Object invoke() {
        // started is read and set to true before the launch, so later calls do nothing while it
        // stays true; the launched coroutine receives both started and resultState.
        if (!((Boolean) this.started.getValue()).booleanValue() && !this.disabled) {
            this.started.setValue(Boolean.TRUE);
            this.resultState.setValue((Object) null);
            // The count is the list size at the time of the call, such as 4 for four items; later
            // changes to the list do not update it.
            this.countState.setIntValue(this.items.size());
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClaimRewardCoroutine(this.viewModel, this.reward, this.index, this.progress, this.started, this.resultState, this.state, null));
        }
        // Returns Unit whether or not anything was launched, and never waits for the coroutine.
        return Unit.INSTANCE;
    }
}

/*
 * Turns one of several UI actions into an update of a shared MutableState plus a coroutine
 * launched in the given scope, with the int kind choosing the action. Most kinds write the state
 * first and then launch a job that gets the owning GameViewModel and, for most jobs, the same
 * state, so the UI sees the new value before the job runs. The two three-argument constructors
 * differ only in parameter order and fix the kind at 4 or 2; the four-argument one accepts any
 * kind.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ActionDispatcher4 implements Function0 {
    /**
     * Selects the branch in invoke; any value outside 0..5 falls to the default branch.
     */
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState state;
    public final GameViewModel owner;

    public ActionDispatcher4(final int n, final CoroutineScope locationScope, final MutableState mutableState, final GameViewModel locationViewModel) {
        this.kind = n;
        this.scope = locationScope;
        this.state = mutableState;
        this.owner = locationViewModel;
    }

    public ActionDispatcher4(final CoroutineScope scope, final GameViewModel owner, final MutableState state) {
        this.kind = 4;
        this.scope = scope;
        this.owner = owner;
        this.state = state;
    }

    public ActionDispatcher4(final GameViewModel owner, final CoroutineScope scope, final MutableState state) {
        this.kind = 2;
        this.owner = owner;
        this.scope = scope;
        this.state = state;
    }

    /**
     * Every branch returns Unit and drops the launched Job, so nothing here waits for or cancels
     * the coroutine; EmptyCoroutineContext with DEFAULT start runs each job in the scope's own
     * context, scheduled at once.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                this.state.setValue(Boolean.TRUE);
                final CoroutineScope scope = this.scope;
                final ClearLoadingJob clearLoadingOverlay = new ClearLoadingJob(this.owner, this.state, null);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, clearLoadingOverlay);
                return Unit.INSTANCE;
            }
            case 1: {
                this.state.setValue(Boolean.TRUE);
                final CoroutineScope scope2 = this.scope;
                final ResetAvatarJob resetAvatarJob = new ResetAvatarJob(this.owner, this.state, null);
                BuildersKt.launch(scope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, resetAvatarJob);
                return Unit.INSTANCE;
            }
            case 2: {
                // Kind 2 clears both the state and the view model's account flag before launching
                // DelayedEnable, which gets only the owner and not the state.
                this.state.setValue(Boolean.FALSE);
                this.owner.setAccountFlag(false);
                final CoroutineScope scope3 = this.scope;
                final DelayedEnable delayedEnable = new DelayedEnable(this.owner, null);
                BuildersKt.launch(scope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, delayedEnable);
                return Unit.INSTANCE;
            }
            case 3: {
                this.state.setValue(Boolean.TRUE);
                final CoroutineScope scope4 = this.scope;
                final ResetFlagCoroutine2 resetFlagCoroutine2 = new ResetFlagCoroutine2(this.owner, this.state, null);
                BuildersKt.launch(scope4, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, resetFlagCoroutine2);
                return Unit.INSTANCE;
            }
            case 4: {

                // Kind 4 leaves the state as it is and only hands it to ToggleStateUpdate.
                final CoroutineScope scope5 = this.scope;
                final ToggleStateUpdate toggleStateUpdate = new ToggleStateUpdate(this.owner, this.state, null);
                BuildersKt.launch(scope5, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, toggleStateUpdate);
                return Unit.INSTANCE;
            }
            case 5: {
                // Kind 5 resets the state to null rather than to a Boolean before starting
                // StatusLabelAction.
                this.state.setValue(null);
                final CoroutineScope scope6 = this.scope;
                final StatusLabelAction statusLabelAction = new StatusLabelAction(this.owner, this.state, null);
                BuildersKt.launch(scope6, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, statusLabelAction);
                return Unit.INSTANCE;
            }
            default: {
                // The default branch acts as a guard: while the state already holds TRUE, repeat
                // calls launch nothing. The state must hold a non-null Boolean here, since
                // unboxing null throws NullPointerException.
                if (!(Boolean) this.state.getValue()) {
                    this.state.setValue(Boolean.TRUE);
                    final CoroutineScope scope7 = this.scope;
                    final AvatarRemoveJob avatarRemoveJob = new AvatarRemoveJob(this.owner, this.state, null);
                    BuildersKt.launch(scope7, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, avatarRemoveJob);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Once the progress value from the view model's gpsSource is above threshold, this either sets
 * onboardedState or completes startup. It runs in a single step: invoke copies itself through
 * create and runs invokeSuspend, which neither suspends nor loops. At or below the threshold it
 * does nothing.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class OnboardingCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel viewModel;
    public final int threshold;
    public final MutableState onboardedState;

    public OnboardingCheck(GameViewModel gameViewModel, int i, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = gameViewModel;
        this.threshold = i;
        this.onboardedState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((OnboardingCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.threshold;
        MutableState mutableState = this.onboardedState;
        return new OnboardingCheck(this.viewModel, i, mutableState, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CommonUtils.throwOnFailure(obj);
        GameViewModel gameViewModel = this.viewModel;
        if (gameViewModel.gpsSource.progress.value() > this.threshold) {
            Profile player = gameViewModel.getPlayer();
            // A missing profile and a null nick both take this branch, and only onboardedState
            // changes.
            if ((player != null ? player.nick : null) == null) {
                this.onboardedState.setValue(Boolean.TRUE);
            } else {
                // Sets hiddenFlow first, then saves the "onboarded" preference, then calls
                // initialize. apply writes the preference asynchronously, so initialize may run
                // before the write reaches disk.
                gameViewModel.hiddenFlow.setValue(Boolean.TRUE);
                AppContext.getPrefs().edit().putBoolean("onboarded", true).apply();
                gameViewModel.initialize();
            }
        }
        return Unit.INSTANCE;
    }
}

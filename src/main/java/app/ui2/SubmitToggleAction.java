/*
 * Two click handlers over a pair of MutableState cells, chosen by kind. Kind 0 copies the source
 * text into target and starts a ClearValueContinuation job with that text. Other kinds set source
 * to false and, only if target is false, set it to true and launch SetValueSuspendLambda. While
 * target stays true, repeated clicks start no new job.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SubmitToggleAction implements Function0 {
    public final MutableState source;
    public final MutableState target;
    public final GameViewModel viewModel;
    public final int kind;

    public SubmitToggleAction(GameViewModel gameViewModel, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.viewModel = gameViewModel;
        this.source = mutableState;
        this.target = mutableState2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The text is read once, and that same string is both stored and handed to the
                // job, so later edits to source do not affect this run.
                String str = (String) this.source.getValue();
                this.target.setValue(str);
                GameViewModel gameViewModel = this.viewModel;
                BuildersKt.launch(ViewModelKt.getViewModelScope(gameViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearValueContinuation(gameViewModel, str, this.target, null));
                return unit;
            default:
                this.source.setValue(Boolean.FALSE);
                MutableState mutableState = this.target;
                // target works as a guard: it is set to true before the launch, so a second click
                // arriving before the job runs already sees true and launches nothing.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    GameViewModel gameViewModel2 = this.viewModel;
                    BuildersKt.launch(ViewModelKt.getViewModelScope(gameViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetValueSuspendLambda(gameViewModel2, mutableState, null));
                }
                return unit;
        }
    }
}

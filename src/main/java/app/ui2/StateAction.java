/*
 * Zero-argument action whose mode is fixed by the constructor used. Mode 0 either sets
 * enabledState directly or, guarded by loadingState, launches ClearFlagAction for the current
 * level in the view model's scope. Mode 1 sets loadingState to null, sets enabledState and
 * launches TextLoaderCoroutine in the given scope.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StateAction implements Function0 {
    public final int mode;
    public final int index;
    /**
     * holder is a MutableIntState level in mode 0 and a CoroutineScope in mode 1, and each branch
     * casts it accordingly.
     */
    public final Object holder;
    public final MutableState enabledState;
    public final MutableState loadingState;
    public final GameViewModel viewModel;

    /**
     * The first argument becomes index and level becomes holder.
     */
    public StateAction(int value, GameViewModel viewModel, MutableIntState level, MutableState enabledState, MutableState loadingState) {
        this.mode = 0;
        this.index = value;
        this.viewModel = viewModel;
        this.holder = level;
        this.enabledState = enabledState;
        this.loadingState = loadingState;
    }

    public StateAction(int index, CoroutineScope scope, MutableState enabledState, MutableState loadingState, GameViewModel viewModel) {
        this.mode = 1;
        this.holder = scope;
        this.enabledState = enabledState;
        this.loadingState = loadingState;
        this.viewModel = viewModel;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MutableIntState level = (MutableIntState) this.holder;
                int currentLevel = level.getIntValue();
                GameViewModel viewModel = this.viewModel;
                // At level 9, index times 4 is compared with the player's xmMax, floored at 1 and
                // taken as 1 when there is no profile. Index 2 gives 8; with xmMax 10, 8 < 10, so
                // enabledState turns true and nothing launches.
                if (currentLevel == 9) {
                    int nextLevelId = this.index * 4;
                    Profile profile = viewModel.getPlayer();
                    int bestXm = profile != null ? profile.xmMax : 1;
                    if (nextLevelId < Math.max(1, bestXm)) {
                        this.enabledState.setValue(Boolean.TRUE);
                        return Unit.INSTANCE;
                    }
                }
                MutableState locked = this.loadingState;
                // loadingState works as a lock: while it is true, further calls launch nothing.
                if (!((Boolean) locked.getValue()).booleanValue()) {
                    locked.setValue(Boolean.TRUE);
                    int levelId = level.getIntValue();
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearFlagAction(viewModel, levelId, locked, null));
                }
                return Unit.INSTANCE;
            default:
                this.enabledState.setValue(Boolean.TRUE);
                MutableState locked2 = this.loadingState;
                // Unlike mode 0, this path has no guard, so every call launches a new
                // TextLoaderCoroutine.
                locked2.setValue(null);
                BuildersKt.launch((CoroutineScope) this.holder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TextLoaderCoroutine(this.viewModel, this.index, locked2, this.enabledState, null));
                return Unit.INSTANCE;
        }
    }
}

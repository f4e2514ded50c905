/*
 * Pushes an unlocked reward into the owner view model's actionFlow when one exists and fields()
 * returns null. create binds a fresh instance to the same GameViewModel, invoke runs it with Unit,
 * and the work finishes without suspending.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StateSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel owner;

    public StateSyncJob(GameViewModel gameViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = gameViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StateSyncJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StateSyncJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        GameViewModel gameViewModel = this.owner;
        // findUnlockedItem is called once for the check and again for the value, so the reward
        // that is sent comes from the second lookup. If either condition fails, actionFlow is left
        // unchanged.
        if (GameScreens.findUnlockedItem((GameViewModel) gameViewModel) != null && gameViewModel.fields() == null) {
            PendingReward reward = GameScreens.findUnlockedItem((GameViewModel) gameViewModel);
            gameViewModel.actionFlow.setValue(reward);
        }
        return Unit.INSTANCE;
    }
}

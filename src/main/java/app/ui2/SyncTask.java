package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that guards action with the static flag GameScreensKt.enabled.
 */
public final class SyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel viewModel;
    public final Function0 action;

    public SyncTask(GameViewModel viewModel, Function0 action, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SyncTask(this.viewModel, this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SyncTask task = (SyncTask) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invoke runs the body directly and returns Unit, whatever invokeSuspend returns.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        boolean enabled = GameScreensKt.enabled;
        Unit unit = Unit.INSTANCE;
        // Runs the action only the first time, and only while the view model is not busy.
        if (!enabled) {
            // The flag is set before the busy check. A call made while the view model is busy uses
            // up the single run, and the action never runs afterwards.
            GameScreensKt.enabled = true;
            if (!this.viewModel.isBusy()) {
                this.action.invoke();
            }
        }
        return unit;
    }
}

package app.ui2;

/**
 * Coroutine body that guards action with the static flag GameScreensKt.enabled.
 */
public final class SyncTask extends D4.SuspendLambda implements K4.Function2 {
    public final GameViewModel viewModel;
    public final K4.Function0 action;

    public SyncTask(GameViewModel viewModel, K4.Function0 action, B4.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.action = action;
    }

    @Override
    public final B4.Continuation create(Object value, B4.Continuation continuation) {
        return new SyncTask(this.viewModel, this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SyncTask task = (SyncTask) create((T4.CoroutineScope) scope, (B4.Continuation) continuation);
        x4.Unit unit = x4.Unit.INSTANCE;
        // invoke runs the body directly and returns Unit, whatever invokeSuspend returns.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        q3.a_2.W(result);
        boolean enabled = GameScreensKt.enabled;
        x4.Unit unit = x4.Unit.INSTANCE;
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

/*
 * Coroutine body that carries out a pending recycle request. When request is non-null, its action
 * is RECYCLE and storage is not full for its items, it runs firstAction, then secondAction, then
 * submits the items through GameScreens.submitItems; otherwise it just completes with Unit. create
 * rebuilds the job around the same four captured values.
 */
package app.ui2;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class RecycleJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PickRequest request;
    public final GameViewModel viewModel;
    public final Function0 firstAction;
    public final Function0 secondAction;

    public RecycleJob(PickRequest pickRequest, GameViewModel gameViewModel, Function0 function0, Function0 function02, Continuation continuation) {
        super(2, continuation);
        this.request = pickRequest;
        this.viewModel = gameViewModel;
        this.firstAction = function0;
        this.secondAction = function02;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecycleJob(this.request, this.viewModel, this.firstAction, this.secondAction, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecycleJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PickRequest pickRequest = this.request;
        // A null request, or any action other than RECYCLE, returns at once, so no callback runs
        // and nothing is submitted.
        if (pickRequest == null || pickRequest.action != ItemAction.RECYCLE) {
            return Unit.INSTANCE;
        }
        GameViewModel gameViewModel = this.viewModel;
        Map items = pickRequest.items;
        // When the storage check reports full, neither callback runs and the items are not
        // submitted. Otherwise both callbacks run before submission, in field order.
        if (!GameScreens.isStorageFull(gameViewModel, items)) {
            Function0 function0 = this.firstAction;
            Function0 function02 = this.secondAction;
            function0.invoke();
            function02.invoke();
            GameScreens.submitItems(gameViewModel, items);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that resets six view model properties in one pass: mode, index and id are set to
 * null and the three flags to false. invoke builds a fresh instance through create and runs the
 * body at once, because it has no suspension point.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class StateResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel viewModel;

    public StateResetCoroutine(GameViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        // A new instance per start keeps each run's continuation separate while sharing the same
        // view model.
        return new StateResetCoroutine(viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        StateResetCoroutine coroutine = (StateResetCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failure, before any property is touched.
        ResultKt.throwOnFailure(result);
        viewModel.setMode(null);
        viewModel.setIdx(null);
        viewModel.setFlag(false);
        viewModel.setFlag2(false);
        viewModel.setFlag3(false);
        viewModel.setIgId(null);
        return Unit.INSTANCE;
    }
}

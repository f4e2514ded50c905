/*
 * Coroutine body that refreshes a game view model once. invoke creates a fresh copy bound to the
 * given continuation and runs it at once, since the body never suspends. The body rethrows a
 * failed resume value before it calls GameScreens2.maybeRefresh, and invoke returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ClusterUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel viewModel;

    public ClusterUpdater(final GameViewModel gameViewModel, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = gameViewModel;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(final Object obj, final Continuation continuation) {
        // Returns a new instance for each launch so that each run has its own continuation; only
        // the view model is carried over.
        return new ClusterUpdater(this.viewModel, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        final ClusterUpdater updater = (ClusterUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        final Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        ResultKt.throwOnFailure(obj);
        GameScreens2.maybeRefresh(this.viewModel);
        return Unit.INSTANCE;
    }
}

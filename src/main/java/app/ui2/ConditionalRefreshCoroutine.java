/*
 * Coroutine body that calls startSync on the captured GameViewModel only when shouldSync was true
 * at construction; otherwise it finishes with no effect.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean shouldSync;
    public final GameViewModel viewModel;

    public ConditionalRefreshCoroutine(Continuation c, GameViewModel viewModel, boolean shouldSync) {
        super(2, c);
        this.shouldSync = shouldSync;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean z = this.shouldSync;
        return new ConditionalRefreshCoroutine(continuation, this.viewModel, z);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped and Unit is returned, since the body produces
        // nothing else.
        ConditionalRefreshCoroutine coroutine = (ConditionalRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any sync can start.
        ResultKt.throwOnFailure(obj);
        if (this.shouldSync) {
            this.viewModel.startSync();
        }
        return Unit.INSTANCE;
    }
}

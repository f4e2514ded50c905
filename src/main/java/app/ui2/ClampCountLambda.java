/*
 * Coroutine body that clamps an integer state into the range from 1 to max(1, $maxCount). invoke
 * builds a fresh copy through create and runs its body at once, since nothing in it suspends.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;

public final class ClampCountLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int $maxCount;
    public final MutableIntState $count$delegate;

    public ClampCountLambda(int i, MutableIntState z, Continuation continuation) {
        super(2, continuation);
        this.$maxCount = i;
        this.$count$delegate = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClampCountLambda(this.$maxCount, this.$count$delegate, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ClampCountLambda lambda = (ClampCountLambda) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before the state is touched.
        ResultKt.throwOnFailure(obj);
        MutableIntState z = this.$count$delegate;
        // For example, with $maxCount 5 a count of 8 becomes 5 and 0 becomes 1; with $maxCount 0
        // or below the ceiling is 1, so every count becomes 1.
        z.setIntValue(Math.min(Math.max(1, z.getIntValue()), Math.max(1, this.$maxCount)));
        return Unit.INSTANCE;
    }
}

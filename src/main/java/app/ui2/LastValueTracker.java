/*
 * Coroutine body that fires onFinished through GameComposables.invokeOnce when a count for the
 * same target drops to zero or below. The two-slot lastStates array holds the previous target in
 * slot 0 and its count in slot 1. create passes the same array to every copy, so this history
 * survives across launches.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class LastValueTracker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int counter;
    public final Function0 onFinished;
    public final int targetValue;
    public final int[] lastStates;
    public final MutableState visibleState;

    public LastValueTracker(int[] iArr, int i, int i2, Function0 function0, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.lastStates = iArr;
        this.targetValue = i;
        this.counter = i2;
        this.onFinished = function0;
        this.visibleState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LastValueTracker) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        Function0 function0 = this.onFinished;
        MutableState mutableState = this.visibleState;
        return new LastValueTracker(this.lastStates, this.targetValue, this.counter, function0, mutableState, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CommonUtils.throwOnFailure(obj);
        int[] iArr = this.lastStates;
        int i = iArr[0];
        int i2 = this.targetValue;
        // A repeat needs the same target as last time and a positive count last time; this is read
        // before the slots are overwritten.
        boolean z = i == i2 && iArr[1] > 0;
        iArr[0] = i2;
        // Records the current target and count so the next launch compares against them.
        iArr[1] = this.counter;
        if (z) {
            // Example: with [5, 3] stored, target 5 with count 0 fires. With [5, 0] stored it does
            // not fire, and a new target never fires on its first run.
            if (counter > 0) {
                return Unit.INSTANCE;
            }
            GameComposables.invokeOnce(this.onFinished, this.visibleState);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Runs one comparison step as a coroutine body. newValue is checked against the last value kept in
 * the shared one-element holder array, the counter state goes up on a rise, and the array then
 * records newValue for the next instance. Instances sharing one holder must run in order for the
 * comparison to be against the previous value.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Counts in the int state how often the value rose above the previous one.
public final class MaxUpdateSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState counter;
    public final int[] holder;
    public final int newValue;

    public MaxUpdateSuspend(final int newValue, final int[] holder, final MutableIntState counter, final Continuation continuation) {
        super(2, continuation);
        this.newValue = newValue;
        this.holder = holder;
        this.counter = counter;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new MaxUpdateSuspend(this.newValue, this.holder, this.counter, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((MaxUpdateSuspend) create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        int newValue;
        // Only a strict rise counts. With holder[0] at 5, a newValue of 6 adds one, while 5 or 4
        // leaves the counter alone and only overwrites holder[0].
        if ((newValue = this.newValue) > this.holder[0]) {
            final int n = this.counter.getIntValue();
            this.counter.setIntValue(n + 1);
        }
        this.holder[0] = newValue;
        return Unit.INSTANCE;
    }
}

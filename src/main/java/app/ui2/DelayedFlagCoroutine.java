package app.ui2;

import android.os.SystemClock;
import androidx.compose.runtime.MutableLongState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine whose first run only marks zArr[0].
 */
public final class DelayedFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean[] flags;
    public final MutableLongState holder;

    public DelayedFlagCoroutine(boolean[] zArr, MutableLongState elapsedClock, Continuation continuation) {
        super(2, continuation);
        this.flags = zArr;
        this.holder = elapsedClock;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DelayedFlagCoroutine(this.flags, this.holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DelayedFlagCoroutine delayedFlagCoroutine = (DelayedFlagCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        delayedFlagCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        boolean[] zArr = this.flags;
        // Every later run writes 400 ms past the current uptime into holder. For example, uptime
        // 10000 writes 10400.
        if (zArr[0]) {
            this.holder.setLongValue(SystemClock.uptimeMillis() + 400);
        }
        zArr[0] = true;
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that, when count is positive, copies the item's name into nameState and then sets
 * visibleState to true. With a count of zero or less, it changes nothing.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TitleUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int count;
    public final MutableState nameState;
    public final ItemBox item;
    public final MutableState visibleState;

    public TitleUpdateCoroutine(int count, MutableState nameState, ItemBox item, MutableState visibleState, Continuation c) {
        super(2, c);
        this.count = count;
        this.nameState = nameState;
        this.item = item;
        this.visibleState = visibleState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh copy with the same captured values, bound to the new continuation; the
        // scope argument is not read.
        ItemBox ij = this.item;
        MutableState mutableState = this.visibleState;
        return new TitleUpdateCoroutine(this.count, this.nameState, ij, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped and Unit is returned.
        TitleUpdateCoroutine c = (TitleUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        c.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure the coroutine was resumed with, before any state is written.
        ResultKt.throwOnFailure(obj);
        // Only whether count is positive matters, so a count of 1 and a count of 5 behave the
        // same.
        if (this.count > 0) {
            String name = this.item.name;
            this.nameState.setValue(name);
            Boolean b = Boolean.TRUE;
            this.visibleState.setValue(b);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that publishes a prepared icon map and a catalog state into MedalCatalog's static
 * holders. create copies the two captured values into a fresh instance for each run. invoke runs
 * the body once, ignores its result and always returns Unit.
 */
package app.ui2;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class CacheFillLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HashMap values;
    public final ItemIndex state;

    public CacheFillLambda(HashMap hashMap, ItemIndex itemIndex, Continuation continuation) {
        super(2, continuation);
        this.values = hashMap;
        this.state = itemIndex;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheFillLambda(this.values, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CacheFillLambda cacheFillLambda = (CacheFillLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        cacheFillLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value carries a failure, it is rethrown here, so nothing is published.
        ResultKt.throwOnFailure(obj);
        // putAll keeps existing icons whose keys are not in values and overwrites duplicates. It
        // runs before the flow update so that anything reacting to the new state can already find
        // the merged icons.
        MedalCatalog.iconCache.putAll(this.values);
        MedalCatalog.catalogFlow.setValue(this.state);
        return Unit.INSTANCE;
    }
}

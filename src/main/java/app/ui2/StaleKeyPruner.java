/*
 * Coroutine body that drops every cache entry whose key has no positive count in counts. Keys are
 * gathered first and removed in a second pass, so the key set never changes while it is being
 * iterated.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import kotlin.ResultKt;
import kotlin.Unit;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import java.util.Set;

public final class StaleKeyPruner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SnapshotStateMap cache;
    public final LinkedHashMap counts;

    public StaleKeyPruner(SnapshotStateMap cache, LinkedHashMap counts, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
        this.counts = counts;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StaleKeyPruner(this.cache, this.counts, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend has no suspension points, so the whole prune finishes inside this call and
        // Unit is returned regardless of its result.
        StaleKeyPruner pruner = (StaleKeyPruner) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pruner.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SnapshotStateMap map = this.cache;
        Set set = map.getKeys();
        ArrayList arrayList = new ArrayList();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Keys must be Strings for this cast, and a missing count counts as 0; for counts
            // {a=2, b=0} and keys a, b and c, the keys b and c are removed.
            Integer num = (Integer) this.counts.get((String) next);
            if ((num != null ? num.intValue() : 0) <= 0) {
                arrayList.add(next);
            }
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            map.remove((String) it2.next());
        }
        return Unit.INSTANCE;
    }
}

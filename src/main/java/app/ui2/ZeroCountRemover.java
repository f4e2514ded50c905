/*
 * Coroutine body that prunes a SnapshotStateMap, removing every key whose count in a plain map is
 * missing or not positive. It collects the keys first and removes them afterwards, so the key set
 * is never changed while it is being iterated. invoke builds a fresh instance through create, runs
 * it once and always returns Unit.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import java.util.Set;
import kotlin.ResultKt;

public final class ZeroCountRemover extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SnapshotStateMap $map;
    public final Map $counts;

    public ZeroCountRemover(SnapshotStateMap stateMap, Map map, Continuation continuation) {
        super(2, continuation);
        this.$map = stateMap;
        this.$counts = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ZeroCountRemover(this.$map, this.$counts, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        // The result of invokeSuspend is discarded; callers always receive Unit.
        ZeroCountRemover remover = (ZeroCountRemover) create((CoroutineScope) obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        remover.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SnapshotStateMap stateMap = this.$map;
        Set keys = stateMap.getKeys();
        Map map = this.$counts;
        ArrayList arrayList = new ArrayList();
        Iterator keyIterator = keys.iterator();
        while (keyIterator.hasNext()) {
            Object next = keyIterator.next();
            String str = (String) next;
            // Keys must be Strings; a key with no entry counts as 0.
            Integer num = (Integer) map.get(str);
            boolean z = true;
            // Only counts above zero survive; for example, keys a, b and c with counts a=2 and b=0
            // leave only a, and a negative count is removed as well.
            if ((num != null ? num.intValue() : 0) > 0) {
                z = false;
            }
            if (z) {
                arrayList.add(next);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Removal goes through the snapshot map, so observers see each key disappear.
            stateMap.remove((String) it.next());
        }
        return Unit.INSTANCE;
    }
}

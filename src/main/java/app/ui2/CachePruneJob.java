/*
 * Runs as a coroutine body that drops cache entries whose key no longer counts anything. Each key
 * is checked with lookupCount against the settings box, the view model and the group. Keys with a
 * count of zero or below are removed.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CachePruneJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SnapshotStateMap cache;
    public final ItemBox settings;
    public final GameViewModel owner;
    public final GameScreensKt group;

    public CachePruneJob(SnapshotStateMap cache, ItemBox itemBox, GameViewModel gameViewModel, GameScreensKt gameScreensKt, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
        this.settings = itemBox;
        this.owner = gameViewModel;
        this.group = gameScreensKt;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CachePruneJob(this.cache, this.settings, this.owner, this.group, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy through create and runs its body at once, returning Unit. The
        // body never suspends, so it finishes within this call.
        CachePruneJob job = (CachePruneJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList<>();
        // Matching keys are collected first and removed in a second pass, so the map is never
        // changed while its key set is being iterated.
        Iterator it = this.cache.getKeys().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            String str = (String) next;
            // A count of zero and a negative count both mark the key for removal.
            if (GameScreens.lookupCount(this.settings, this.owner, this.group, str) <= 0) {
                arrayList.add(next);
            }
        }
        for (String str : (ArrayList<String>) arrayList) {
            this.cache.remove(str);
        }
        return Unit.INSTANCE;
    }
}

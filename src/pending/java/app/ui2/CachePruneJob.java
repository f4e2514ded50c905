package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Removes every cache key whose lookup count is zero or negative.
 */
public final class CachePruneJob extends D4.j_2 implements K4.e_2 {
    public final C0.z_2 cache;
    public final ItemBox settings;
    public final GameViewModel owner;
    public final GameScreensKt group;

    public CachePruneJob(C0.z_2 cache, ItemBox itemBox, GameViewModel gameViewModel, GameScreensKt gameScreensKt, B4.d_2 continuation) {
        super(2, continuation);
        this.cache = cache;
        this.settings = itemBox;
        this.owner = gameViewModel;
        this.group = gameScreensKt;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new CachePruneJob(this.cache, this.settings, this.owner, this.group, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy to completion on the calling thread and returns unit whatever it did.
        CachePruneJob job = (CachePruneJob) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        ArrayList arrayList = new ArrayList<>();
        // Keys are collected first and removed afterwards, so the cache is not modified while its
        // iterator is live.
        Iterator it = this.cache.O.iterator();
        while (((C0.G_2) it).hasNext()) {
            Object next = ((C0.G_2) it).next();
            String str = (String) next;
            if (GameScreens.lookupCount(this.settings, this.owner, this.group, str) <= 0) {
                arrayList.add(next);
            }
        }
        for (String str : (ArrayList<String>) arrayList) {
            this.cache.remove(str);
        }
        return x4.n_2.a;
    }
}

/*
 * Starts a background download of portal photos near the player. It collects photo URLs within a
 * distance limit of totalTimeout() times two that are neither cached nor already queued, keeps the
 * eight nearest, records them in inFlight and launches a BatchProcessor in the view model's scope.
 * While the static prefetching flag is set, no further batch is started.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import androidx.lifecycle.ViewModelKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public abstract class OfflineRegionPrefetcher {
    /**
     * URLs already handed to a batch. It is shared across calls so the same photo is not queued
     * twice.
     */
    public static final HashSet inFlight = new HashSet();
    public static boolean prefetching;

    public static final void prefetchRegions(final GameViewModel gameViewModel) {
        if (prefetching) return;
        double d = gameViewModel.totalTimeout() * 2;
        Iterator it = gameViewModel.tiles().iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            Portal resonator = ((Portal) it.next());
            String str = resonator.photoUrl;
            Pair pair = null;
            if (str != null) {
                // A URL is dropped when it is empty, already in inFlight, or already held by
                // ImageCache.
                if (str.length() <= 0 || !(!inFlight.contains(str)) || (ImageCache.INSTANCE.getCached(str) != null)) {
                    str = null;
                }
                if (str != null) {
                    double distance = GameScreens.distanceToLocation(gameViewModel, resonator);
                    if (distance <= d)
                        pair = new Pair(Double.valueOf(distance), str);
                }
            }
            if (pair != null) arrayList.add(pair);
        }
        // the eight nearest photos that are not cached yet
        Iterable pairs = CollectionsKt.take(CollectionsKt.sortedWith(arrayList, new SortComparator(22)), 8);
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairs, 10));
        Iterator it2 = pairs.iterator();
        while (it2.hasNext()) {
            arrayList2.add((String)((Pair) it2.next()).getSecond());
        }
        // When there is nothing to fetch, the flag stays unset and no coroutine is launched.
        if (arrayList2.isEmpty()) return;
        prefetching = true;
        inFlight.addAll(arrayList2);
        BuildersKt.launch(ViewModelKt.getViewModelScope(gameViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BatchProcessor(arrayList2, null));
    }
}

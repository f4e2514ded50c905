/*
 * Builds the set of distinct host names reachable from a screen's links: image URLs from two lists
 * of TransmissionLink2 plus two lists of plain URL strings. collectNames does all of the work and
 * keeps no state, so it can be called repeatedly with the same result as long as the lists do not
 * change.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public final class NameCollector {
    public final int id;
    public final List missionMap;
    public final List missionSceneMap;
    public final List linksA;
    public final List linksB;

    public NameCollector(int i, List missionMap, List missionSceneMap, List linksA, List linksB) {
        this.id = i;
        this.missionMap = missionMap;
        this.missionSceneMap = missionSceneMap;
        this.linksA = linksA;
        this.linksB = linksB;
    }

    /**
     * URLs are taken in order: missionMap, missionSceneMap, linksA, linksB. Null hosts are
     * dropped, and toSet forms the returned set.
     */
    public final Set collectNames() {
        Iterable iterable = this.missionMap;
        // collectionSizeOrDefault uses the size when the input is a Collection and 10 otherwise,
        // to pre-size the list.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // Each element must be a TransmissionLink2; its imageUrl is copied as-is, and
            // EndpointRegistry.hostOf decides later whether it yields a host.
            arrayList.add(((TransmissionLink2) it.next()).imageUrl);
        }
        Iterable iterable2 = this.missionSceneMap;
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        Iterator it2 = iterable2.iterator();
        while (it2.hasNext()) {
            arrayList2.add(((TransmissionLink2) it2.next()).imageUrl);
        }
        // Each plus builds a new list, so none of the four input lists is modified.
        ArrayList listP0 = (ArrayList) CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(arrayList, arrayList2), this.linksA), this.linksB);
        ArrayList arrayList3 = new ArrayList();
        Iterator it3 = listP0.iterator();
        while (it3.hasNext()) {
            // Every element is cast to String, so a link list containing a non-String element
            // throws here.
            String strHostOf = EndpointRegistry.hostOf((String) it3.next());
            if (strHostOf != null) {
                arrayList3.add(strHostOf);
            }
        }
        // toSet keeps first-seen order and drops repeats; three URLs that hostOf maps to two
        // distinct strings give a two-element set.
        return CollectionsKt.toSet(arrayList3);
    }
}

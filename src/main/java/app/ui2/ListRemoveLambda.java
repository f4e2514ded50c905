/*
 * Zero-argument callback that edits store.photos for one photo. Mode 0 plays
 * Haptics.playAmbientPulse and moves the photo to the end of the list, and any other mode removes
 * it. Both paths build a new list and write it back through setValue rather than changing the
 * current list in place.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ListRemoveLambda implements Function0 {
    public final int mode;
    public final ModerationStore state;
    public final ModPhoto item;

    public ListRemoveLambda(ModerationStore state, ModPhoto item, int mode) {
        this.mode = mode;
        this.state = state;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object result = null;
        ModPhoto photo = this.item;
        ModerationStore store = this.state;
        // Only mode 0 reorders; every other value, negative included, removes.
        switch (this.mode) {
            case 0:
                MutableState levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                List current = (List) store.photos.getValue();
                if (current != null) {
                    Iterator it = current.iterator();
                    int id;
                    while (true) {
                        boolean hasNext = it.hasNext();
                        id = photo.id;
                        if (!hasNext) {
                            break;
                        }
                        Object value = it.next();
                        if (((ModPhoto) value).id == id) {
                            result = value;
                            break;
                        }
                    }
                    ModPhoto target = (ModPhoto) result;
                    // Nothing changes when the photo is absent or the list has fewer than two
                    // entries. Example: [A, B, C] with B becomes [A, C, B].
                    if (target == null || current.size() <= 1) {
                        break;
                    }
                    // Move the matching photo to the end of the list.
                    ArrayList arrayList = new ArrayList();
                    Iterator it2 = current.iterator();
                    while (it2.hasNext()) {
                        Object element = it2.next();
                        // Every entry with the id is dropped and only the first match is appended,
                        // so duplicates of that id collapse to one.
                        if (((ModPhoto) element).id != id) {
                            arrayList.add(element);
                        }
                    }
                    List reordered = CollectionsKt.plus(arrayList, target);
                    store.photos.setValue(reordered);
                    break;
                }
                break;
            default:
                // Example: [A, B, C] without B becomes [A, C]. If no entry matches, an equal new
                // list is still written.
                Iterable currentItems = (List) store.photos.getValue();
                if (currentItems != null) {
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it3 = currentItems.iterator();
                    while (it3.hasNext()) {
                        Object element2 = it3.next();
                        if (((ModPhoto) element2).id != photo.id) {
                            arrayList2.add(element2);
                        }
                    }
                    result = arrayList2;
                }
                // When photos holds null, result stays null and null is written back.
                store.photos.setValue((List) result);
                break;
        }
        return unit;
    }
}

/*
 * A no-argument action with three behaviours, chosen by the constructor used. Each constructor
 * stores its own objects into the same untyped fields, and each branch casts them back. Mode 0
 * flushes elapsed time and then finishes a pending timer. Mode 1 moves the selection to the next
 * marker past those visible in a lazy grid, bumps a counter and scrolls the grid to that marker.
 * Mode 2 shows a resolved message, or plays a haptic pulse and sets a flag when there is none.
 */
package app.ui2;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableLongState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MarkerSeekAction implements Function0 {

    public final int mode;
    public final Object target;
    public final Object nextIndex;
    public final Object items;
    public final Object entries;
    public final Object pageStates;
    public final MutableState selectedIndex;
    public final MutableState activeState;

    /**
     * Mode 0 puts the timer into target, the counter into pageStates, the location into items, the
     * aura into entries and the tick state into nextIndex.
     */
    public MarkerSeekAction(MutableState markerActive, MutableLongState timerState, MutableState playerMoving, MutableIntState counterState, MutableState userLocation, MutableState cloakAura, MutableIntState tickState) {
        this.mode = 0;
        this.selectedIndex = markerActive;
        this.target = timerState;
        this.activeState = playerMoving;
        this.pageStates = counterState;
        this.items = userLocation;
        this.entries = cloakAura;
        this.nextIndex = tickState;
    }

    /**
     * Mode 1 puts the ordered marker list into items, the number-to-position markers into entries,
     * the grid state into target, a marker-number-to-grid-index map into pageStates and the
     * coroutine scope into nextIndex.
     */
    public MarkerSeekAction(List list, List list2, androidx.compose.foundation.lazy.grid.LazyGridState sessionState, HashMap hashMap, CoroutineScope scope, MutableState markerActive, MutableState playerMoving) {
        this.mode = 1;
        this.items = list;
        this.entries = list2;
        this.target = sessionState;
        this.pageStates = hashMap;
        this.nextIndex = scope;
        this.selectedIndex = markerActive;
        this.activeState = playerMoving;
    }

    /**
     * Mode 2 puts the view model into entries, the scope into target and the view into nextIndex.
     * The location state goes into items, the state that receives TRUE when no message resolves.
     */
    public MarkerSeekAction(GameViewModel viewModel, CoroutineScope coroutineScope, View view, MutableState markerActive, MutableState playerMoving, MutableIntState counterState, MutableState userLocation) {
        this.mode = 2;
        this.entries = viewModel;
        this.target = coroutineScope;
        this.nextIndex = view;
        this.selectedIndex = markerActive;
        this.activeState = playerMoving;
        this.pageStates = counterState;
        this.items = userLocation;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0: {
                MutableState active = this.activeState;
                MutableState selected = this.selectedIndex;
                MutableLongState timer = (MutableLongState) this.target;
                // These casts only hold when the mode-0 constructor built this object.
                // flushElapsedTime runs first, with false, and finishPendingTimer runs second.
                GameScreens3.flushElapsedTime(selected, timer, active, (MutableIntState) this.pageStates, false);
                GameScreens3.finishPendingTimer(active, (MutableState) this.items, (MutableState) this.entries, timer, selected, (MutableIntState) this.nextIndex);
                break;
            }
            case 1: {
                List list = (List) this.items;
                // An empty marker list leaves every state unchanged. This also keeps list.get(0)
                // below from ever seeing an empty list.
                if (!list.isEmpty()) {
                    Iterable iterable = (List) this.entries;
                    // The lookup map is sized for the entries, and never given less than 16 slots.
                    int iMapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    if (iMapCapacity < 16) {
                        iMapCapacity = 16;
                    }
                    LinkedHashMap linkedHashMap = new LinkedHashMap(iMapCapacity);
                    for (Object obj4 : iterable) {
                        MarkerRef ref = (MarkerRef) obj4;
                        // If a number appears twice, the later entry's position overwrites the
                        // earlier one.
                        linkedHashMap.put(ref.number, ref.position);
                    }
                    androidx.compose.foundation.lazy.grid.LazyGridState sessionState = (androidx.compose.foundation.lazy.grid.LazyGridState) this.target;
                    // Positions of the visible items whose keys look like "c<number>".
                    ArrayList arrayList = new ArrayList();
                    for (Object obj5 : (Iterable) sessionState.getLayoutInfo().getVisibleItemsInfo()) {
                        Object key = ((androidx.compose.foundation.lazy.grid.LazyGridItemInfo) obj5).getKey();
                        String str = key instanceof String ? (String) key : null;
                        Integer numValueOf = null;
                        // The prefix test is case-sensitive, so "C12" is skipped. A bare "c"
                        // leaves an empty suffix that parses to null, as does any key with an
                        // unknown number.
                        if (str != null && StringsKt.startsWith(str, "c", false)) {
                            Number number = StringsKt.toIntOrNull(StringsKt.drop(str, 1));
                            if (number != null) {
                                numValueOf = (Integer) linkedHashMap.get(number.intValue());
                            }
                        }
                        if (numValueOf != null) {
                            arrayList.add(numValueOf);
                        }
                    }
                    // The set drops duplicate positions, so a position shared by two visible items
                    // counts once.
                    Set set = CollectionsKt.toSet(arrayList);
                    // The current selection stays the reference only while its position is still
                    // visible. Otherwise the reference is the minOrNull value of the visible set
                    // minus one (-1 if that is null). For example, 5 gives 4, so a marker at
                    // position 5 counts as past it.
                    Integer numValueOf2 = (Integer) this.selectedIndex.getValue();
                    int intValue;
                    if (numValueOf2 != null && set.contains(numValueOf2.intValue())) {
                        intValue = numValueOf2;
                    } else {
                        Integer numValueOf3 = CollectionsKt.minOrNull((Iterable<Integer>) set);
                        // For example, with visible positions {3, 7} and a selection of 9 that is
                        // not visible, the reference becomes 2.
                        intValue = (numValueOf3 != null ? numValueOf3.intValue() : 0) - 1;
                    }
                    // First marker past the current position, or the first one if none follows.
                    Iterator it = list.iterator();
                    Object obj = null;
                    while (it.hasNext()) {
                        Object next = it.next();
                        // The comparison is strict, so a still-visible current selection is never
                        // picked again. The pick is the first match in list order, not the
                        // smallest larger position.
                        if (((MarkerRef) next).position > intValue) {
                            obj = next;
                            break;
                        }
                    }
                    MarkerRef marker = (MarkerRef) obj;
                    if (marker == null) {
                        // When no marker lies past the reference, the choice wraps to the first
                        // marker in the list.
                        marker = (MarkerRef) list.get(0);
                    }
                    // selectedIndex stores the marker's position, not its number.
                    this.selectedIndex.setValue(marker.position);
                    int markerNumber = marker.number;
                    Pair previous = (Pair) this.activeState.getValue();
                    // The pair holds the chosen marker number and a running count that goes up on
                    // every call, even when the marker changes. For example, previous (3, 4)
                    // becomes (number, 5), and a null previous starts the count at 1.
                    this.activeState.setValue(new Pair(markerNumber, (previous != null ? ((Number) previous.getSecond()).intValue() : 0) + 1));
                    Integer num = (Integer) ((HashMap) this.pageStates).get(markerNumber);
                    // A marker with no grid index is still selected and counted, but the grid is
                    // not scrolled.
                    if (num != null) {
                        // The scroll runs as a new coroutine in the stored scope, so invoke
                        // returns before the scroll finishes.
                        BuildersKt.launch((CoroutineScope) this.nextIndex, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScrollToItemTask(sessionState, num.intValue(), null));
                    }
                }
                break;
            }
            default: {
                GameViewModel gameViewModel = (GameViewModel) this.entries;
                // A null result for the "mod" key takes the fallback path, with no announcement.
                String strResolveMessage = gameViewModel.resolveMessage("mod");
                if (strResolveMessage != null) {
                    GameScreens.announceMessage((CoroutineScope) this.target, (View) this.nextIndex, strResolveMessage, this.selectedIndex, this.activeState, (MutableIntState) this.pageStates);
                } else {
                    Haptics.playAmbientPulse();
                    ((MutableState) this.items).setValue(Boolean.TRUE);
                }
                break;
            }
        }
        return unit;
    }
}

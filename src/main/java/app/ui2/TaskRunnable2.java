/*
 * Zero-argument callback whose action is chosen by kind, with index, payload and holder holding
 * different types in each branch. The constructors fix kind and decide which argument lands in
 * payload or holder, so the casts in invoke hold only when each kind is built with matching types.
 * Kind 3 returns whether it advanced; every other kind returns Unit.
 */
package app.ui2;

import android.hardware.Sensor;
import androidx.compose.runtime.MutableState;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.collections.IntIterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class TaskRunnable2 implements Function0 {

    /**
     * 0 toggles an int state, 1 registers a sensor listener, 2 removes a map entry, 3 advances an
     * index, 4 forwards a string, 5 launches a task, anything else sets two states.
     */
    public final int kind;
    public final int index;
    public final Object payload;
    public final Object holder;

    public TaskRunnable2(int i, Object obj, Object obj2, int i2) {
        this.kind = i2;
        this.index = i;
        this.payload = obj;
        this.holder = obj2;
    }

    /**
     * Always kind 3: holder is the list, payload the callback that receives the next index.
     */
    public TaskRunnable2(int i, ArrayList arrayList, Function1 function1) {
        this.kind = 3;
        this.index = i;
        this.holder = arrayList;
        this.payload = function1;
    }

    /**
     * Always kind 2: holder is the map keyed by index, payload the counter.
     */
    public TaskRunnable2(SnapshotStateMap intKeyMap, int i, MutableIntState intState) {
        this.kind = 2;
        this.holder = intKeyMap;
        this.index = i;
        this.payload = intState;
    }

    public TaskRunnable2(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.payload = obj;
        this.holder = obj2;
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.holder;
        int i = this.index;
        Object obj2 = this.payload;
        switch (this.kind) {
            case 0: {
                // A state of 9 drops to a lower position; any other value becomes 9. Example:
                // index 5 with counts [0, 3, 0, 0, 0] checks 5, 4, 3 and stops at 2; an index
                // below 1 scans nothing and gives 1.
                MutableIntState intState = (MutableIntState) obj2;
                int value = 1;
                if (intState.getIntValue() == 9) {
                    // Take the first position in the range whose count is positive, else fall back to 1
                    Object found = null;
                    IntIterator it = RangesKt.downTo(i, 1).iterator();
                    while (it.hasNext()) {
                        Object candidate = it.next();
                        if (((Number) ((ArrayList) obj).get(((Number) candidate).intValue() - 1)).intValue() > 0) {
                            found = candidate;
                            break;
                        }
                    }
                    Integer num = (Integer) found;
                    if (num != null) {
                        value = num;
                    }
                } else {
                    value = 9;
                }
                intState.setIntValue(value);
                return unit;
            }
            case 1:
                SensorTracker sensorTracker = (SensorTracker) obj2;
                // index is passed as the sampling period argument of registerListener.
                sensorTracker.sensorManager.registerListener(sensorTracker.sensorListener, (Sensor) obj, i);
                return unit;
            // The counter is incremented whether or not the key was present.
            case 2:
                ((SnapshotStateMap) obj).remove(Integer.valueOf(i));
                ((MutableIntState) obj2).setIntValue(((MutableIntState) obj2).getIntValue() + 1);
                return unit;
            case 3: {
                int i2 = i + 1;
                ArrayList arrayList = (ArrayList) obj;
                // Example: a list of size 3 with index 1 calls back with 2 and returns true; index
                // 2 returns false without calling.
                boolean hasNext = i2 < arrayList.size();
                if (hasNext) {
                    ((Function1) obj2).invoke(Integer.valueOf(i2));
                }
                return Boolean.valueOf(hasNext);
            }
            case 4:
                // The string is forwarded only for a positive index; zero or below does nothing.
                if (i > 0) {
                    ((Function1) obj2).invoke((String) obj);
                }
                return unit;
            case 5: {
                CountdownTask task = new CountdownTask((androidx.compose.foundation.pager.PagerState) obj, i, null);
                // Launched in the given scope with default start; invoke returns without waiting
                // for it.
                BuildersKt.launch((CoroutineScope) obj2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                return unit;
            }
            // Sets the int state to index before setting the MutableState to true.
            default:
                int i3 = StampUi.ZERO;
                ((MutableIntState) obj2).setIntValue(i);
                ((MutableState) obj).setValue(Boolean.TRUE);
                return unit;
        }
    }
}

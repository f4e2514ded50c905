/*
 * Performs one of two index-based state updates, and the constructor used decides which. The first
 * removes an element from a SnapshotStateList. The second writes the index into a MutableIntState.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexAction implements Function0 {
    public final int kind;
    public final int $index;
    /**
     * Holds a SnapshotStateList when kind is 0 and a MutableIntState when kind is 1. The cast in
     * invoke depends on this pairing.
     */
    public final Object $list;

    public IndexAction(int index, SnapshotStateList list) {
        this.kind = 0;
        this.$index = index;
        this.$list = list;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int index = this.$index;
                // Both bounds are checked, so a stale index such as -1, or 5 on a three-element
                // list, is ignored instead of throwing.
                if (index >= 0) {
                    SnapshotStateList list = (SnapshotStateList) this.$list;
                    if (index < list.size()) {
                        list.remove(index);
                    }
                }
                break;
            default:
                ((MutableIntState) this.$list).setIntValue(this.$index);
                break;
        }
        return Unit.INSTANCE;
    }

    public IndexAction(MutableIntState intState, int index) {
        this.kind = 1;
        this.$list = intState;
        this.$index = index;
    }
}

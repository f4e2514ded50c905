/*
 * Callback that empties the shared SnapshotStateMap when passed true and leaves it untouched on
 * false; both kind values act the same.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class ClearOnTrue implements Function1 {
    public final int kind;
    public final SnapshotStateMap cache;

    public ClearOnTrue(SnapshotStateMap cache, int kind) {
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // The argument must be a Boolean; any other type fails this cast with ClassCastException.
        boolean needsClear = ((Boolean) value).booleanValue();
        switch (kind) {
            case 0:
                if (needsClear) {
                    this.cache.clear();
                }
                return Unit.INSTANCE;
            default:
                if (needsClear) {
                    this.cache.clear();
                }
                return Unit.INSTANCE;
        }
    }
}

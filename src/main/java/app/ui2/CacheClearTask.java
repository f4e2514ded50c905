/*
 * Wraps a snapshot state map in a no-argument function that empties it.
 */
package app.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CacheClearTask implements Function0 {
    public final int index;
    public final SnapshotStateMap cache;

    public CacheClearTask(SnapshotStateMap cache, int i) {
        this.index = i;
        this.cache = cache;
    }

    @Override
    public final Object invoke() {
        // Every index, including any outside 0 to 4, runs the same clear and returns Unit, so the
        // index never changes the outcome.
        switch (this.index) {
            case 0:
                this.cache.clear();
                return Unit.INSTANCE;
            case 1:
                this.cache.clear();
                return Unit.INSTANCE;
            case 2:
                this.cache.clear();
                return Unit.INSTANCE;
            case 3:
                this.cache.clear();
                return Unit.INSTANCE;
            case 4:
                this.cache.clear();
                return Unit.INSTANCE;
            default:
                this.cache.clear();
                return Unit.INSTANCE;
        }
    }
}

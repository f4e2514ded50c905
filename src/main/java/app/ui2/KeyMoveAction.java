/*
 * Moves laneKey out of keysToActions and marks it true in dispatched; every mode performs the same
 * two steps, so mode has no effect on the outcome.
 */
package app.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KeyMoveAction implements Function0 {
    public final int mode;
    public final SnapshotStateMap keysToActions;
    public final String laneKey;
    public final SnapshotStateMap dispatched;

    public KeyMoveAction(SnapshotStateMap keysToActions, String str, SnapshotStateMap dispatched, int i) {
        this.mode = i;
        this.keysToActions = keysToActions;
        this.laneKey = str;
        this.dispatched = dispatched;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Removing a missing key does nothing, so a repeated call leaves the same result:
                // the key is absent from keysToActions and true in dispatched. Both maps are
                // snapshot state, so composables reading them see the change.
                this.keysToActions.remove(this.laneKey);
                this.dispatched.put(this.laneKey, true);
                return Unit.INSTANCE;
            case 1:
                this.keysToActions.remove(this.laneKey);
                this.dispatched.put(this.laneKey, true);
                return Unit.INSTANCE;
            default:
                this.keysToActions.remove(this.laneKey);
                this.dispatched.put(this.laneKey, true);
                return Unit.INSTANCE;
        }
    }
}

package app.ui2;

public final class KeyMoveAction implements K4.a_2 {
    public final int mode;
    public final C0.z_2 keysToActions;
    public final String laneKey;
    public final C0.z_2 dispatched;

    public KeyMoveAction(C0.z_2 keysToActions, String str, C0.z_2 dispatched, int i) {
        this.mode = i;
        this.keysToActions = keysToActions;
        this.laneKey = str;
        this.dispatched = dispatched;
    }

    @Override
    public final Object invoke() {
        // All modes do the same thing. Afterwards laneKey is gone from keysToActions and marked
        // true in dispatched.
        switch (this.mode) {
            case 0:
                this.keysToActions.remove(this.laneKey);
                this.dispatched.put(this.laneKey, true);
                return x4.n_2.a;
            case 1:
                this.keysToActions.remove(this.laneKey);
                this.dispatched.put(this.laneKey, true);
                return x4.n_2.a;
            default:
                this.keysToActions.remove(this.laneKey);
                this.dispatched.put(this.laneKey, true);
                return x4.n_2.a;
        }
    }
}

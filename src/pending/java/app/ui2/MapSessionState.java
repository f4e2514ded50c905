package app.ui2;

public final class MapSessionState {
    public MarkerAnimation markerAnimation;
    public final s0.c0_2 stateA;
    public final s0.c0_2 stateB;
    public ProgressSink progressSink;

    public MapSessionState() {
        s0.O_2 policy = s0.O_2.R;
        // Both states start null and share one policy object.
        this.stateA = s0.d_2.O(null, policy);
        this.stateB = s0.d_2.O(null, policy);
    }
}

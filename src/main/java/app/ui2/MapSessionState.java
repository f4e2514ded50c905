package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class MapSessionState {
    public MarkerAnimation markerAnimation;
    public final MutableState stateA;
    public final MutableState stateB;
    public ProgressSink progressSink;
    public kotlinx.coroutines.Job job;
    /** The sink that the map's progress goes to, picked on the first progress update and kept. */
    public ProgressSink currentStage;

    public MapSessionState() {
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        // Both states start null and share one policy object.
        this.stateA = SnapshotStateKt.mutableStateOf(null, policy);
        this.stateB = SnapshotStateKt.mutableStateOf(null, policy);
    }
}

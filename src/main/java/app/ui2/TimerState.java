package app.ui2;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.SnapshotLongStateKt;

public final class TimerState {
    public long startTime;
    /**
     * elapsed starts at 0, and startTime defaults to 0.
     */
    public final MutableLongState elapsed = SnapshotLongStateKt.mutableLongStateOf(0L);
    /** When the signal was stamped (uptime ms); state holds the uptime of the latest frame. */
    public long timestamp;
    public final MutableLongState state = SnapshotLongStateKt.mutableLongStateOf(0L);
}

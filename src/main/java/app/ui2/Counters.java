/*
 * Process-wide mutable state: a snapshot-observed list and a running long counter, both static.
 */
package app.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

public abstract class Counters {
    public static final SnapshotStateList state = new SnapshotStateList();
    public static long sequence;
}

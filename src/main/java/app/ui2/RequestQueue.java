/*
 * Holder pairing a fixed id with a snapshot state that starts at Colors.NO_ICONS and uses
 * structural equality, so writing an equal value is not a change. queue starts as
 * RightSpringDriver(20), and callback and onDone start null.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class RequestQueue {
    public Function1 callback;
    public final long id;
    public final MutableState state;
    public Function0 queue = new RightSpringDriver(20);
    public Function0 onDone;

    public RequestQueue(long stamp) {
        this.id = stamp;
        MutableState mutableState = SnapshotStateKt.mutableStateOf(Colors.NO_ICONS, SnapshotStateKt.structuralEqualityPolicy());
        this.state = mutableState;
    }
}

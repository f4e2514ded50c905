/*
 * Handler that starts a background load on the given coroutine scope and returns at once. Mode 0
 * launches LoadAll and any other mode launches TrackLoadCoroutine. Both receive the same view
 * model, portal, snapshot list and three mutable states, so the launched coroutine, not this
 * object, writes its results into that shared Compose state.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.snapshots.SnapshotStateList;

public final class LoadTask implements Function0 {

    public final int mode;
    public final CoroutineScope scope;
    public final GameViewModel child;
    public final MutableState lockA;
    public final Portal me;
    public final SnapshotStateList alpha;
    public final MutableState lockB;
    public final MutableState lockC;
    public final MutableState lockD;

    public LoadTask(CoroutineScope scope, GameViewModel child, MutableState lockA,
             Portal me, SnapshotStateList alpha, MutableState lockB, MutableState lockC,
             MutableState lockD, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.child = child;
        this.lockA = lockA;
        this.me = me;
        this.alpha = alpha;
        this.lockB = lockB;
        this.lockC = lockC;
        this.lockD = lockD;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The continuation argument is null because launch supplies one when the coroutine
                // starts; launch does not wait for the coroutine, so invoke does not block on the
                // load.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadAll(this.child, this.lockA, this.me, this.alpha, this.lockB, this.lockC, this.lockD, null));
                return Unit.INSTANCE;
            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TrackLoadCoroutine(this.child, this.lockA, this.me, this.alpha, this.lockB, this.lockC, this.lockD, null));
                return Unit.INSTANCE;
        }
    }
}

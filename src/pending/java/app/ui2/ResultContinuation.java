/*
 * Continuation object for ActionHelper.awaitController, with slots for a SnapshotStateMap, an int
 * label, the resumed result and flag bits.
 */
package app.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public SnapshotStateMap controller;
    public int label;
    public Object result;
    public int stateBits;

    /**
     * Sets the sign bit of stateBits, then calls awaitController again with 0, null, this object
     * and null.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return ActionHelper.awaitController(0, null, this, null);
    }

    public ResultContinuation(Continuation continuation) {
        super(continuation);
    }
}

/*
 * Continuation frame for the suspending ActionHelper.fetchAndCache: when resumed, invokeSuspend
 * records the delivered result and re-enters fetchAndCache with this frame, passing zero and null
 * for its other arguments.
 */
package app.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation3 extends ContinuationImpl {
    public GameViewModel host;
    public SnapshotStateMap params;
    public int label;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit flags a resume; fetchAndCache continues from label using host and params.
        this.stateBits |= Integer.MIN_VALUE;
        return ActionHelper.fetchAndCache(0, null, this, null);
    }

    /**
     * The given continuation is the caller's frame, which receives fetchAndCache's final result
     * once it completes.
     */
    public StateContinuation3(Continuation continuation) {
        super(continuation);
    }
}

package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for the suspending StreamSession.streamLoop. It carries the owner, the view model,
 * the last latitude, a step label and the result it was resumed with.
 */
public final class MapContinuation extends ContinuationImpl {
    public StreamSession owner;
    public GameViewModel map;
    public double lastLat;

    public int label;
    public Object result;

    public MapContinuation(Continuation continuation) {
        super(continuation);
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set while its lower bits are kept. Then streamLoop is re-entered
        // with a null first argument and this object.
        this.label |= Integer.MIN_VALUE;
        return StreamSession.streamLoop(null, this);
    }
}

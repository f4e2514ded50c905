/*
 * Holds the locals (client, data) and the latest resume result for GameScreens4.loadGlyphSet.
 * Resuming stores the outcome, sets the top bit of state and re-enters loadGlyphSet with this
 * object.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BytesContinuation extends ContinuationImpl {
    public GameViewModel client;
    public byte[] data;
    public Object result;
    public int state;

    public BytesContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.state |= 0x80000000;
        return GameScreens4.loadGlyphSet(null, null, this);
    }
}

/*
 * Continuation object for GlyphSetStore.read, with slots for a store, the resumed result and flag
 * bits.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public GlyphSetStore source;
    public Object result;
    public int stateBits;
    public final GlyphSetStore owner;

    public ReadContinuation(GlyphSetStore glyphSetStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = glyphSetStore;
    }

    /**
     * Records the result, sets the sign bit of stateBits and calls read again with null and this
     * object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.read(null, this);
    }
}

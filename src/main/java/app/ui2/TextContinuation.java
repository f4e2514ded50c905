/*
 * Holds the suspended state of GlyphSetStore.loadSet, keeping a text string and a GlyphSetStore
 * across the suspension. On resume, it stores the result, sets the sign bit of labelBits and calls
 * loadSet on owner with null and itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TextContinuation extends ContinuationImpl {
    public final GlyphSetStore owner;
    public Object result;
    public String text;
    public GlyphSetStore source;
    public int labelBits;

    public TextContinuation(GlyphSetStore glyphSetStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = glyphSetStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.loadSet(null, this);
    }
}

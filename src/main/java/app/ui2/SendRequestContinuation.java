/*
 * Holds the paused state of GlyphSetStore.sendRequest, including a store and a name. On resume it
 * records the result, sets the resumed bit in label and calls sendRequest with two nulls and
 * itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendRequestContinuation extends ContinuationImpl {
    public int label;
    public GlyphSetStore store;
    public final GlyphSetStore outer;
    public Object result;
    public String name;

    public SendRequestContinuation(GlyphSetStore glyphSetStore, ContinuationImpl continuation) {
        super(continuation);
        this.outer = glyphSetStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.outer.sendRequest(null, null, this);
    }
}

/*
 * Suspension frame for intentObj.requestReview, where savedStore carries a GlyphSetStore across
 * suspension. On resume it stores the result, sets the sign bit of rest and calls requestReview
 * again with null and this frame.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation5 extends ContinuationImpl {
    public GlyphSetStore savedStore;
    public final GlyphSetStore intentObj;
    public int rest;
    public Object result;

    public SuspendContinuation5(GlyphSetStore intentObj, ContinuationImpl c) {
        super(c);
        this.intentObj = intentObj;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.rest |= Integer.MIN_VALUE;
        return intentObj.requestReview(null, this);
    }
}

/*
 * Saves the store and name that GlyphSetStore.selectSetByHash needs while it is suspended, and
 * resumes it on the owning store.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation3 extends ContinuationImpl {
    public final GlyphSetStore owner;

    public GlyphSetStore savedStore;
    public Object result;
    public int resumeState;
    public String name;

    public OwnerContinuation3(GlyphSetStore glyphSetStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = glyphSetStore;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit, then re-enters selectSetByHash with null and this object in place of
        // the original name.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.selectSetByHash(null, this);
    }
}

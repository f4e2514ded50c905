/*
 * Continuation for GlyphManager.downloadGlyphSets. On resumption it records the delivered value in
 * result and sets state's sign bit to mark the resume. It then re-enters downloadGlyphSets with
 * null as the first argument and itself as the continuation.
 */
package app.ui2;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorContinuation extends ContinuationImpl {

    public int state;

    public Object result;
    public GlyphManager source;
    public GlyphManifest item;
    public Iterator iterator;

    public IteratorContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        GlyphManager manager = GlyphManager.INSTANCE;
        return GlyphManager.downloadGlyphSets(null, this);
    }
}

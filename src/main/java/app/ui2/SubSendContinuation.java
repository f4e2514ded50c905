/*
 * Coroutine state for SubSendWorker.sendPendingSubs. Besides the result and label, it keeps the
 * iterator, the current SubDraft, a name, a count and a worker reference, so that a walk over
 * pending drafts can continue after a suspension.
 */
package app.ui2;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ru.lanbeto.app.SubSendWorker;

public final class SubSendContinuation extends ContinuationImpl {
    public SubDraft current;
    public Iterator iterator;
    public int label;
    public String name;
    public int count;
    public Object result;
    public final SubSendWorker owner;
    public SubSendWorker worker;

    public SubSendContinuation(SubSendWorker subSendWorker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = subSendWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this as a resumption, so sendPendingSubs picks up
        // this saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendPendingSubs(this);
    }
}

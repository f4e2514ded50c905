/*
 * Holds the state of a suspended StampLinkChecker.checkNearbyLinks call between suspensions. Its
 * fields (an iterator, a list, the current element, an index and a count) let a loop over a list
 * resume.
 */
package app.ui2;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoContinuation extends ContinuationImpl {
    public final StampLinkChecker owner;
    public Iterator iterator;
    public GameViewModel viewModel;
    public Portal arguments;
    public List items;
    public StampLinkChecker repo;
    public Object result;
    public Object current;
    public int index;
    public int count;
    public int continuationState;

    public RepoContinuation(StampLinkChecker stampLinkChecker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = stampLinkChecker;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the result and sets the sign bit of continuationState before re-entering
        // checkNearbyLinks with null arguments, with this object as its only state.
        this.continuationState |= Integer.MIN_VALUE;
        return this.owner.checkNearbyLinks(null, null, this);
    }
}

/*
 * Holds the suspended state of StampLinkChecker.verifyLinks. Its public fields are slots for a
 * checker, view model, portal, link list and flag. invokeSuspend records the resumed value, sets
 * the top bit of state and calls verifyLinks again with null and false arguments and this object.
 */
package app.ui2;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BoundsLoader extends ContinuationImpl {
    public StampLinkChecker checker;
    public GameViewModel viewModel;
    public Portal portal;
    public List links;
    public boolean flag;
    public Object result;
    public int state;
    public final StampLinkChecker owner;

    public BoundsLoader(final StampLinkChecker ownerChecker, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = ownerChecker;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.verifyLinks(null, null, null, false, this);
    }
}

/*
 * Resume frame for the suspending MedalCatalog.refresh, whose L$ and J$ fields keep its locals
 * across suspensions. On resume it stores the result, sets the label's top bit, and calls refresh
 * again with itself.
 */
package app.ui2;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MedalRefreshContinuation extends ContinuationImpl {
    public MedalCatalog L$0;
    public Iterator L$1;
    public HelpEntry L$2;
    public long J$0;
    public Object result;
    public int label;

    public MedalRefreshContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit tells refresh that it is being resumed with this frame rather than called
        // fresh.
        this.label |= 0x80000000;
        MedalCatalog catalog = MedalCatalog.INSTANCE;
        return MedalCatalog.refresh(this);
    }
}

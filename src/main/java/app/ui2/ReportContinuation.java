/*
 * Resume frame for the suspending GameScreensKt.changeFaction, which keeps a view model and a
 * string across suspension. On resume it stores the result, sets the label's top bit, and calls
 * changeFaction again with null arguments and this frame.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportContinuation extends ContinuationImpl {
    public GameViewModel L$0;
    public String L$1;
    public Object result;
    public int label;

    public ReportContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return GameScreensKt.changeFaction(null, null, null, this);
    }
}

/*
 * Suspension frame for GameViewModel.loadStatus. When resumed, it stores the result, sets the top
 * bit of label and re-enters loadStatus(false, this), so the call continues from the state saved
 * in this frame.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RouteResumeState extends ContinuationImpl {
    public GameViewModel L$0;
    public GameViewModel L$1;
    public Object result;
    public int label;
    public final GameViewModel this$0;

    public RouteResumeState(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = gameViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadStatus(false, this);
    }
}

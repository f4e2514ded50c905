/*
 * Holds the saved state of a suspended GameScreens3.hidePlayer call: a view model, a flag, the
 * resumed result and the label. When resumed, it stores the result, marks label and re-enters
 * hidePlayer with itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation3 extends ContinuationImpl {
    public GameViewModel viewModel;
    public boolean flag;
    public Object result;
    public int label;

    public LoadContinuation3(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit turns a label of 2 into 0x80000002 before re-entering hidePlayer.
        this.label |= Integer.MIN_VALUE;
        return GameScreens3.hidePlayer(null, 0, false, this);
    }
}

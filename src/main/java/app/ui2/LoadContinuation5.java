/*
 * Holds the suspended state of GameScreens4.fetchCard between resumptions: two view models, five
 * states, an integrity helper, the last result and the label.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation5 extends ContinuationImpl {
    public GameViewModel viewModel;
    public MutableState firstState;
    public MutableState secondState;
    public GameViewModel otherViewModel;
    public MutableState thirdState;
    public MutableState fourthState;
    public MutableState fifthState;
    public IntegrityHelper helper;
    public Object result;
    public int label;

    public LoadContinuation5(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells fetchCard to continue with this frame instead of creating a
        // new one. Nothing here writes the model, state or helper fields.
        this.label |= Integer.MIN_VALUE;
        return GameScreens4.fetchCard(null, null, null, null, null, null, this);
    }
}

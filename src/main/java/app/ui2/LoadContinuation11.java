/*
 * Suspension state for GameScreens2.refreshMissions, with slots for a GameViewModel and an int; on
 * resume it records the result, marks label and re-enters refreshMissions with itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation11 extends ContinuationImpl {
    public GameViewModel L$0;
    public int I$0;
    public Object result;
    public int label;

    public LoadContinuation11(Continuation dVar) {
        super(dVar);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GameScreens2.refreshMissions(null, 0, this);
    }
}

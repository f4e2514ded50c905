/*
 * Saved state for a suspended GameScreens2.fetchResult call that keeps a GameViewModel local and a
 * label. On resume it stores the result, sets the sign bit of state and re-enters fetchResult with
 * null and zero arguments.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileLoadContinuation extends ContinuationImpl {
    public GameViewModel L$0;
    public int label;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return GameScreens2.fetchResult(null, null, 0, this);
    }

    public ProfileLoadContinuation(Continuation continuation) {
        super(continuation);
    }
}

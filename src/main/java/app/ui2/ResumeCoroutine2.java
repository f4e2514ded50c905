/*
 * Continuation for the suspend function GameScreens2.loadSpot. The fields hold values kept across
 * a suspension. On resume, invokeSuspend stores the result, sets the top bit of labelBits and
 * calls loadSpot again with null arguments and this continuation.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeCoroutine2 extends ContinuationImpl {

    public int labelBits;

    public GameViewModel config;

    public Portal owner;

    public Object pending;

    public MutableState stateC;
    public MutableState stateD;
    public MutableState stateA;
    public MutableState stateB;
    public Object result;

    public ResumeCoroutine2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // By the Kotlin continuation convention, the set sign bit marks this call as a resume of
        // the saved state rather than a fresh start.
        this.labelBits |= Integer.MIN_VALUE;
        return GameScreens2.loadSpot(null, null, null, null, null, null, null, false, this);
    }
}

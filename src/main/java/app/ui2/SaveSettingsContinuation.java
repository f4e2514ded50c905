/*
 * Holds the suspended state of GameScreens2.saveSettings: two GameViewModel references, the resume
 * result and a label. On resume, it sets the sign bit of labelBits and calls saveSettings with two
 * nulls and itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveSettingsContinuation extends ContinuationImpl {
    public GameViewModel owner;
    public GameViewModel owner2;
    public Object result;
    public int labelBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return GameScreens2.saveSettings(null, null, this);
    }

    public SaveSettingsContinuation(Continuation continuation) {
        super(continuation);
    }
}

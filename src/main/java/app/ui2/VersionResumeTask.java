/*
 * A resume frame for GameScreens2.getMission that saves the owner, a version number and the latest
 * result between suspensions.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VersionResumeTask extends ContinuationImpl {
    public GameViewModel owner;
    public Object result;
    public int state;
    public int version;

    public VersionResumeTask(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption when getMission is entered again with this
        // frame.
        this.state |= Integer.MIN_VALUE;
        return GameScreens2.getMission(null, 0, this);
    }
}

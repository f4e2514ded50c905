package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/** Calls a {@link TaskRunner} from Kotlin suspend code (its frame type is not visible there). */
public final class TaskRunnerCalls {
    private TaskRunnerCalls() {
    }

    /** Runs {@code action} (a suspend block) through {@code runner} on the caller's frame. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object run(TaskRunner runner, Function1 action, Continuation continuation) {
        if (continuation instanceof ContinuationImpl) {
            return runner.run(action, (ContinuationImpl) continuation);
        }
        // A caller frame of another kind runs the block itself.
        return action.invoke(continuation);
    }
}

/*
 * Interface with a single run method that takes a Function1 action and a continuation and returns
 * an Object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public interface TaskRunner {
    Object run(Function1 action, ContinuationImpl continuation);
}

/*
 * Holds the suspended state of ApiClient.fetchData. When resumed, it records the result, sets the
 * sign bit of state and calls fetchData on the same host again with itself as the continuation.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoaderContinuation2 extends ContinuationImpl {
    public ApiClient savedClient;
    public Object result;
    public int state;
    public final ApiClient host;
    public LoaderContinuation2(ApiClient host, ContinuationImpl p0) {
        super(p0);
        this.host = host;
    }

    @Override
    public Object invokeSuspend(Object $result) {
        this.result = $result;
        this.state |= Integer.MIN_VALUE;
        return host.fetchData(0, this);
    }
}

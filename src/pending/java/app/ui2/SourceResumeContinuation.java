/*
 * A resume frame for ApiClient.loadSuspend that is tied to the ApiClient fixed at construction. It
 * keeps an int slot, a repository reference and the latest result between suspensions.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceResumeContinuation extends ContinuationImpl {
    public int I$0;
    public int label;
    public ApiClient repo;
    public Object result;
    public final ApiClient source;

    public SourceResumeContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.source = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws HttpException {
        this.result = obj;
        // The sign bit marks the resumption. loadSuspend is then called on the same source with
        // this frame, and any HttpException from it propagates.
        this.label |= Integer.MIN_VALUE;
        return this.source.loadSuspend(null, null, this);
    }
}

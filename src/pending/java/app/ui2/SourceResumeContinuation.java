package app.ui2;

public final class SourceResumeContinuation extends D4.c_2 {
    public int I$0;
    public int label;
    public ApiClient repo;
    public Object result;
    public final ApiClient source;

    public SourceResumeContinuation(ApiClient apiClient, D4.c_2 continuation) {
        super(continuation);
        this.source = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws HttpException {
        this.result = obj;
        // The sign bit marks a resumption. loadSuspend receives this frame, and an HttpException
        // it throws propagates out of here.
        this.label |= Integer.MIN_VALUE;
        return this.source.loadSuspend(null, null, this);
    }
}

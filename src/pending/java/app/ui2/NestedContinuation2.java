package app.ui2;

public final class NestedContinuation2 extends D4.c_2 {
    public final ApiClient owner;
    public IntegrityHelper cursor;
    public Object result;
    public int labelBits;

    public NestedContinuation2(ApiClient apiClient, D4.c_2 continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Re-enters verifyIntegrity with this object after setting the sign bit on labelBits to
        // mark a resume.
        return this.owner.verifyIntegrity(this);
    }
}

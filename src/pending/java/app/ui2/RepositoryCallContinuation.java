package app.ui2;

/**
 * Saved state for a suspended ApiClient.fetch call; the fields hold what fetch needs to continue.
 */
public final class RepositoryCallContinuation extends D4.c_2 {

    public final ApiClient client;

    public String api_name;

    public Object input;

    public boolean flag;

    public int pushAction;

    public Object rawPayload;

    public K4.c_2 onResponse;

    public RepositoryCallContinuation(ApiClient client, D4.c_2 continuation) {
        super(continuation);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // Sign bit marks the state machine as resumed.
        this.pushAction |= Integer.MIN_VALUE;
        ApiClient client = this.client;
        // Passes itself back so fetch resumes from the saved fields instead of starting over.
        return client.fetch(null, false, null, this);
    }
}

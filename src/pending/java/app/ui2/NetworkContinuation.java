package app.ui2;

import org.json.JSONObject;

public final class NetworkContinuation extends D4.c_2 {

    public final ApiClient owner;
    public int resumeState;
    public Object result;
    public JSONObject json;
    public byte[] payload;
    public K4.c_2 onSuccess;
    public K4.e_2 mapper;
    public K4.c_2 onError;
    public K4.e_2 parser;
    public String url;
    public Object headers;
    public Object params;

    public NetworkContinuation(ApiClient apiClient, D4.c_2 continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Only the sign bit is set, and the lower bits keep their step. sendRequest gets this
        // object with every other argument null.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.sendRequest(null, null, null, null, null, null, null, null, this);
    }
}

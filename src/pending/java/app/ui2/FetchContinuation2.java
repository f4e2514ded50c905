package app.ui2;

import org.json.JSONException;

/**
 * Frame that keeps fetchData's state across a suspension.
 */
public final class FetchContinuation2 extends D4.c_2 {
    public ApiClient repo;
    public String url;
    public K4.c_2 callback;
    public Object result;
    public int label;
    public final ApiClient owner;

    public FetchContinuation2(ApiClient owner, D4.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException, HttpException {
        this.result = obj;
        // The sign bit of label marks this as a resumption of fetchData.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchData(null, null, null, null, this);
    }
}

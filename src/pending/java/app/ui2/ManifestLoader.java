package app.ui2;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManifestLoader extends ContinuationImpl {
    public IntegrityHelper helper;
    public Object data;
    public int result;
    public final ApiClient client;

    public ManifestLoader(ApiClient client, ContinuationImpl continuation) {
        super(continuation);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException, NoSuchAlgorithmException, JSONException, HttpException {
        this.data = obj;
        // Sets the top bit of result, then re-enters fetchToken with this continuation and four
        // nulls. Its checked exceptions pass through.
        this.result |= Integer.MIN_VALUE;
        return this.client.fetchToken(null, null, null, null, this);
    }
}

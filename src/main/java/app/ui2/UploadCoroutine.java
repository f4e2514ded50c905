/*
 * PUTs a byte payload to an endpoint and returns the reply parsed as a JSONObject. Relative
 * endpoints are joined to EndpointRegistry's API URL. When a listener is given, the body is a
 * ProgressRequestBody that reports through it, and the call is published in ApiClient.activeCall.
 * Every call is added to ApiClient.activeCalls for its whole run and removed on both success and
 * failure. Non-2xx replies go to Telemetry and are thrown as HttpException.
 */
package app.ui2;

import android.os.SystemClock;

import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

public final class UploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final Function1 listener;
    public final String contentType;
    public final byte[] payload;
    public final String endpoint;

    public UploadCoroutine(String str, String str2, Function1 function1, byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.endpoint = str;
        this.contentType = str2;
        this.listener = function1;
        this.payload = bArr;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        UploadCoroutine coroutine = new UploadCoroutine(this.endpoint, this.contentType, this.listener, this.payload, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((UploadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            ApiClient apiClient = ApiClient.INSTANCE;
            // Endpoints starting with "http", including "https", are used as given. Otherwise
            // "v1/x" and "/v1/x" both become getApiUrl() + "/v1/x".
            String fullUrl = StringsKt.startsWith(this.endpoint, "http", false) ? this.endpoint
                    : EndpointRegistry.INSTANCE.getApiUrl() + (StringsKt.startsWith(this.endpoint, "/", false) ? this.endpoint : "/" + this.endpoint);
            MediaType mediaType = MediaType.parse(this.contentType);
            Function1 function1 = this.listener;
            // Without a listener, a plain RequestBody carries the same bytes and media type.
            RequestBody body = function1 != null ? new ProgressRequestBody(this.payload, mediaType, function1) : RequestBody.create(this.payload, mediaType);
            OkHttpClient httpClient = apiClient.getSession().client;
            Request.Builder builder = new Request.Builder();
            builder.url(fullUrl);
            builder.method("PUT", body);
            Request request = builder.build();
            RealCall call = (RealCall) httpClient.newCall(request);
            if (function1 != null) {
                // activeCall holds a single call. Overlapping uploads with listeners overwrite it,
                // and the first one to finish sets it back to null.
                ApiClient.activeCall = call;
            }
            ApiClient.activeCalls.add(call);
            // t0 is used only to measure the elapsed time reported to Telemetry on error.
            long t0 = SystemClock.elapsedRealtime();
            JSONObject result;
            try {
                Response response = call.execute();
                try {
                    ResponseBody body3 = response.body();
                    // The body is read in full before the status test, so its text can be sent to
                    // Telemetry and put into the HttpException. A missing body becomes "".
                    String out = body3 != null ? body3.string() : "";
                    // Every response is passed to ApiClient.checkResponse under the "/v1/upload"
                    // tag before its status code is tested.
                    ApiClient.checkResponse(response, "/v1/upload");
                    int code = response.code();
                    if (!(200 <= code && code < 300)) {
                        Telemetry.INSTANCE.recordApiError("/v1/upload", code, out, SystemClock.elapsedRealtime() - t0);
                        throw new HttpException(response.code(), out);
                    }
                    Object obj2;
                    try {
                        obj2 = new JSONObject(out);
                    } catch (Throwable th) {
                        obj2 = ResultKt.createFailure(th);
                    }
                    JSONObject empty = new JSONObject();
                    // A 2xx body that is empty or not a JSON object, such as "OK", yields an empty
                    // JSONObject instead of an error.
                    result = (JSONObject) (obj2 instanceof Result.Failure ? empty : obj2);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(response, th);
                    throw th;
                }
                response.close();
            } catch (Throwable th2) {
                // The call leaves tracking before the error is rethrown, so a failed or cancelled
                // upload is not left in activeCalls.
                ApiClient.activeCalls.remove(call);
                if (function1 != null) {
                    ApiClient.activeCall = null;
                }
                throw th2;
            }
            ApiClient.activeCalls.remove(call);
            if (function1 != null) {
                ApiClient.activeCall = null;
            }
            return result;
        } catch (Throwable undeclared) {
            // Every exception, checked ones included, is rethrown unchanged even though
            // invokeSuspend declares none.
            throw sneakyThrow(undeclared);
        }
    }

    // Пробрасывает любое исключение без объявления в throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is not checked at runtime, so the original Throwable
        // escapes as it is. The RuntimeException return type exists only so callers can write
        // throw.
        throw (T) thrown;
    }
}

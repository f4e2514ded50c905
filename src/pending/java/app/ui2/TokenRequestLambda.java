/*
 * Posts the given request body to Google's OAuth 2.0 token endpoint and returns a Pair of the HTTP
 * status code and the response body text. The client comes from session.jsonConfig. The call runs
 * through execute, so it blocks the coroutine's thread until the response arrives.
 */
package app.ui2;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TokenRequestLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GoogleAuthController session;
    public final RequestBody requestBody;

    public TokenRequestLambda(GoogleAuthController googleAuthController, RequestBody requestBody, Continuation continuation) {
        super(2, continuation);
        this.session = googleAuthController;
        this.requestBody = requestBody;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((TokenRequestLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new TokenRequestLambda(this.session, this.requestBody, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CommonUtils.throwOnFailure(obj);
        HttpClient httpClient = (HttpClient) this.session.jsonConfig.getValue();
        RequestBuilder requestBuilder = new RequestBuilder(8);
        requestBuilder.url("https://oauth2.googleapis.com/token");
        requestBuilder.method("POST", this.requestBody);
        DynamicHolder dynamicHolderBuild = requestBuilder.build();
        // Throws NullPointerException here if the client is null, before the call is created.
        httpClient.getClass();
        HttpResponse httpResponseExecute = new HttpCall(httpClient, dynamicHolderBuild).execute();
        Pair pair;
        try {
            // A missing body yields an empty string rather than null, so the pair always holds a
            // String.
            pair = new Pair(new Integer(httpResponseExecute.code), httpResponseExecute.body != null ? httpResponseExecute.body.string() : "");
        } catch (Throwable th) {
            // If reading the body fails, the finally block passes the response and the error to
            // CloseUtils.closeSuppressed before the error leaves. Otherwise the response is closed
            // after the pair is built.
            try {
                throw th;
            } finally {
                CloseUtils.closeSuppressed(httpResponseExecute, th);
            }
        }
        httpResponseExecute.close();
        return pair;
    }
}

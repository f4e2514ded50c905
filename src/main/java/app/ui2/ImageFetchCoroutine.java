/*
 * Suspend lambda that fetches a PNG from a captured URL and returns its bytes together with a
 * scale value read from a response header. It uses a client derived from the shared API client and
 * capped by a 12-second call timeout, and it asks for no caching. The call runs with a blocking
 * execute() and is listed in ApiClient.activeCalls only while that runs. Every thrown error is
 * caught and turned into a null result, so callers see either a pair or null.
 */
package app.ui2;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ImageFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final String $url;

    public ImageFetchCoroutine(String str, Continuation continuation) {
        super(2, continuation);
        this.$url = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ImageFetchCoroutine imageFetchCoroutine = new ImageFetchCoroutine(this.$url, continuation);
        imageFetchCoroutine.L$0 = obj;
        return imageFetchCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageFetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Yields the image bytes paired with the metres-per-pixel header, or null on any failure.
    @Override
    public final Object invokeSuspend(Object obj) {
        Object objA;
        Object pair;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        String str = this.$url;
        try {
            // newBuilder() starts from the shared client's settings, so the 12-second timeout
            // applies only to this copy and the shared client stays unchanged.
            OkHttpClient.Builder httpClientBuilder = ApiClient.baseClient.get().client.newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            httpClientBuilder.callTimeout(12L, timeUnit);
            OkHttpClient httpClient = new OkHttpClient(httpClientBuilder);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(str);
            requestBuilder.header("Accept", "image/png");
            requestBuilder.header("Cache-Control", "no-store");
            Request request = requestBuilder.build();
            Call call = httpClient.newCall(request);
            Set set = ApiClient.activeCalls;
            // The call is added before it executes and removed in the finally below, so the set
            // holds it only while execute() runs, even when execute() throws.
            set.add(call);
            try {
                // execute() blocks the current thread until a response arrives or the call timeout
                // fires.
                Response response = call.execute();
                try {
                    String strC = response.header("X-Sat-M-Per-Px");
                    // A missing or non-numeric header yields null, which makes the whole result
                    // null.
                    Double d = strC != null ? StringsKt.toDoubleOrNull(strC) : null;
                    // Only status 200 with a finite, strictly positive scale passes. A header of
                    // 0.5 passes, while 0, -2, NaN or an infinite value fail.
                    if (response.code() == 200 && d != null && Math.abs(d.doubleValue()) <= Double.MAX_VALUE && !(d <= 0.0)) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            // bytes() reads the entire body into memory at once.
                            byte[] bArrC = responseBody.bytes();
                            pair = new Pair(bArrC, d);
                        } else {
                            pair = null;
                        }
                    } else {
                        pair = null;
                    }
                } catch (Throwable th) {
                    // On an exception, the response is closed with the throwable attached, and the
                    // throwable then propagates to the outer catch.
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(response, th);
                    }
                }
                // On the normal path the response is closed explicitly after the pair is built.
                response.close();
                objA = pair;
            } finally {
                set.remove(call);
            }
        } catch (Throwable th2) {
            // Any throwable, including timeouts and I/O errors, becomes a Result failure marker
            // instead of escaping the coroutine.
            objA = ResultKt.createFailure(th2);
        }
        // The failure marker maps to null, so an error, a bad status and a missing body all look
        // the same to the caller.
        return !(objA instanceof Result.Failure) ? objA : null;
    }
}

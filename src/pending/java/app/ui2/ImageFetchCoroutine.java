package app.ui2;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ImageFetchCoroutine extends D4.j_2 implements K4.e_2 {
    public Object L$0;
    public final String $url;

    public ImageFetchCoroutine(String str, B4.d_2 continuation) {
        super(2, continuation);
        this.$url = str;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        ImageFetchCoroutine imageFetchCoroutine = new ImageFetchCoroutine(this.$url, continuation);
        imageFetchCoroutine.L$0 = obj;
        return imageFetchCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageFetchCoroutine) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    // Yields the image bytes paired with the metres-per-pixel header, or null on any failure.
    @Override
    public final Object invokeSuspend(Object obj) {
        Object objA;
        Object pair;
        q3.a_2.W(obj);
        T4.v_2 coroutineScope = (T4.v_2) this.L$0;
        String str = this.$url;
        try {
            // The client is derived from the shared base client's builder, so the base settings
            // carry over and only this request's copy is changed.
            d5.w_2 httpClientBuilder = ((d5.x) ApiClient.baseClient.get().client).a();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            httpClientBuilder.b(12L);
            d5.x httpClient = new d5.x(httpClientBuilder);
            A.o_2 requestBuilder = new A.o_2(8);
            requestBuilder.J(str);
            // Cache-Control no-store asks caches not to keep the response, so each call fetches
            // fresh bytes.
            requestBuilder.w("Accept", "image/png");
            requestBuilder.w("Cache-Control", "no-store");
            s.j0_2 request = requestBuilder.i();
            h5.i_2 call = new h5.i_2(httpClient, request);
            Set set = ApiClient.activeCalls;
            // The call stays registered in ApiClient.activeCalls only while it runs; the finally
            // below removes it even when the request throws.
            set.add(call);
            try {
                d5.C_2 response = call.f();
                try {
                    String strC = d5.C_2.c(response, "X-Sat-M-Per-Px");
                    Double d = strC != null ? S4.o_2.M(strC) : null;
                    // The scale is accepted only with status 200 and a finite, strictly positive
                    // header. For example, 0.6 passes, while 0, -1, NaN and Infinity all give
                    // null.
                    if (response.P == 200 && d != null && Math.abs(d.doubleValue()) <= Double.MAX_VALUE && !(d <= 0.0)) {
                        d5.E_2 responseBody = response.S;
                        // A missing body also yields null rather than an empty array.
                        if (responseBody != null) {
                            byte[] bArrC = responseBody.c();
                            pair = new x4.g_2(bArrC, d);
                        } else {
                            pair = null;
                        }
                    } else {
                        pair = null;
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        y2.z_2.x(response, th);
                    }
                }
                // The response is closed only after the body has been fully read.
                response.close();
                objA = pair;
            } finally {
                set.remove(call);
            }
        } catch (Throwable th2) {
            // Any throwable, network errors included, is captured here, and the return below turns
            // it into null instead of propagating it.
            objA = q3.a_2.s(th2);
        }
        return !(objA instanceof x4.i_2) ? objA : null;
    }
}

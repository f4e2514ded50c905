package app.ui2;

import B4.Continuation;
import D4.SuspendLambda;
import K4.Function2;
import T4.CoroutineScope;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import d5.Response;
import d5.ResponseBody;
import q3.ResultKt;
import x4.Pair;
import x4.Result;
import x4.Unit;

/**
 * Fetches url with the client from ContentLocal and returns a Pair of HTTP status and a
 * downsampled Bitmap. The bitmap is null for a non-2xx code, a missing body, or bytes that do not
 * decode.
 */
public final class ImageFetcher extends SuspendLambda implements Function2 {
    public Object receiver;
    public final String url;

    public ImageFetcher(String url, Continuation continuation) {
        super(2, continuation);
        this.url = url;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ImageFetcher fetcher = new ImageFetcher(this.url, continuation);
        fetcher.receiver = obj;
        return fetcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String url = this.url;
        Object result;
        try {
            d5.x client = (d5.x) EditSpotScreenKt.ContentLocal.getValue();
            A.o_2 builder = new A.o_2(8);
            builder.J(url);
            builder.w("Accept", "image/*");
            s.j0_2 request = builder.i();
            Response response = new h5.i_2(client, request).f();
            try {
                int sampleSize = 1;
                int code = response.P;
                // Only a 2xx body is read; any other code comes back with its status and a null
                // bitmap.
                boolean successful = 200 <= code && code < 300;
                ResponseBody body;
                byte[] bytes;
                if (successful && (body = response.S) != null) {
                    bytes = body.c();
                } else {
                    bytes = null;
                }
                Integer status = new Integer(code);
                Bitmap bitmap;
                if (bytes != null) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // This pass reads only the dimensions, so the sample size is chosen without
                    // allocating pixels.
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                    // Double the sample size until the larger side fits below 2048 px
                    while (true) {
                        int max = Math.max(bounds.outWidth, bounds.outHeight);
                        int next = sampleSize * 2;
                        // The test looks one step ahead: up to 4095 px decodes at full size. 5000
                        // px gets sample 2, giving 2500 px, because 5000/4 = 1250 already passes.
                        // Bounds that fail to decode stay negative and keep the sample at 1.
                        if (max / next < 2048) {
                            break;
                        }
                        sampleSize = next;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                } else {
                    bitmap = null;
                }
                result = new Pair(status, bitmap);
            } catch (Throwable th) {
                y2.z_2.x(response, th);
                throw th;
            }
            // This close runs only on the success path.
            response.close();
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any failure, network errors included, becomes status 0 with no bitmap, so callers never
        // see an exception.
        if (Result.exceptionOrNull(result) != null) {
            result = new Pair(new Integer(0), null);
        }
        return result;
    }
}

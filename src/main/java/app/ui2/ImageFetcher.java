/*
 * Coroutine body that downloads url with the OkHttpClient from EditSpotScreenKt.ContentLocal and
 * returns a Pair of HTTP status and a downsampled Bitmap. A 2xx response with a body is decoded
 * twice, once for bounds and once at the chosen sample size. Other statuses yield that status with
 * a null bitmap, and any thrown error yields status 0 with a null bitmap.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ResultKt;
import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class ImageFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // Each call builds a fresh instance bound to the given continuation and runs it straight
        // through to the result, since the body has no suspension points.
        return ((ImageFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String url = this.url;
        Object result;
        try {
            OkHttpClient client = EditSpotScreenKt.ContentLocal.getValue();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.header("Accept", "image/*");
            Request request = builder.build();
            // execute() blocks the calling thread until the response arrives, so the launching
            // dispatcher decides which thread waits.
            Response response = client.newCall(request).execute();
            try {
                int sampleSize = 1;
                int code = response.code();
                boolean successful = 200 <= code && code < 300;
                ResponseBody body;
                byte[] bytes;
                if (successful && (body = response.body()) != null) {
                    bytes = body.bytes();
                } else {
                    bytes = null;
                }
                Integer status = new Integer(code);
                Bitmap bitmap;
                if (bytes != null) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                    // pixels are allocated; unreadable data leaves them at -1, so the loop exits
                    // at once with sampleSize 1.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                    // Double the sample size until the larger side fits below 2048 px
                    while (true) {
                        // For a 5000 px side, 5000 / 2 = 2500 is not below 2048, so sampleSize
                        // becomes 2; then 5000 / 4 = 1250 stops the loop, and the bitmap decodes
                        // at about 2500 px.
                        int max = Math.max(bounds.outWidth, bounds.outHeight);
                        int next = sampleSize * 2;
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
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            response.close();
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any failure becomes (0, null), so callers can tell a missing response apart from a real
        // HTTP code.
        if ((result instanceof Result.Failure ? ((Result.Failure) result).exception : null) != null) {
            result = new Pair(new Integer(0), null);
        }
        return result;
    }
}

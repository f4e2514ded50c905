/*
 * A coroutine body that yields a Bitmap for a URL or API path, keyed by a JPEG file named cacheKey
 * in ImageCache's directory. A readable cached file is returned at once. Otherwise the bytes are
 * fetched with ImageCache's shared OkHttp client, decoded with power-of-two subsampling, scaled so
 * the longer side is at most 720 px, saved as JPEG, and returned. It shares ImageCache's static
 * flag and write counter with every caller. Any failure on the download or decode path gives null.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Фото по адресу: сначала из дискового кэша, иначе загрузка, уменьшение и запись в кэш. */
public final class LoadPhotoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String url;
    public final String cacheKey;

    public LoadPhotoCoroutine(String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.url = str;
        this.cacheKey = str2;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadPhotoCoroutine(this.url, this.cacheKey, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPhotoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Object obj2;
        String fullUrl = this.url;
        String cacheKey = this.cacheKey;
        // При первом обращении один раз чистим дисковый кэш
        if (!ImageCache.initialized) {
            ImageCache.initialized = true;
            ImageCache.trimDiskCache();
        }
        File cacheFile = new File(ImageCache.getCacheDir(), cacheKey.concat(".jpg"));
        Bitmap bitmap;
        // A cached file that exists but fails to decode falls through to a new download, and that
        // download overwrites the file.
        if (cacheFile.isFile()) {
            bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
            if (bitmap != null) {
                long now = System.currentTimeMillis();
                // Отметка старше суток — обновляем время файла
                if (now - cacheFile.lastModified() > 86400000L) {
                    try {
                        // Touching the file at most once a day limits disk writes. A failure here
                        // is ignored, and the bitmap is still returned.
                        cacheFile.setLastModified(now);
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                return bitmap;
            }
        }
        try {
            String path = fullUrl;
            // A value that does not start with "http" is taken as a path on the API host. For
            // example, "photos/1.jpg" becomes getApiUrl() + "/photos/1.jpg", and a value that
            // already starts with "/" keeps its single slash.
            if (!StringsKt.startsWith(path, "http", false)) {
                String path2 = fullUrl;
                if (!StringsKt.startsWith(path2, "/", false)) {
                    path2 = "/".concat(path2);
                }
                fullUrl = EndpointRegistry.INSTANCE.getApiUrl().concat(path2);
            }
            OkHttpClient client = (OkHttpClient) ImageCache.httpClient.getValue();
            Request.Builder builder = new Request.Builder();
            builder.url(fullUrl);
            Request request = builder.build();
            // execute() blocks the running thread until the response arrives.
            Response response = client.newCall(request).execute();
            Object obj4 = null;
            try {
                int code = response.code();
                // Only 2xx codes with a body yield bytes. Any other code leaves obj4 null, so the
                // method returns null and writes nothing to the cache.
                if (200 <= code && code < 300) {
                    ResponseBody body = response.body();
                    Object obj3 = body != null ? body.bytes() : null;
                    obj4 = obj3;
                }
            } catch (Throwable th) {
                // The response is closed before the error is rethrown. The outer catch then turns
                // the error into a failure, and so into null.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            response.close();
            obj2 = obj4;
        } catch (Throwable th3) {
            obj2 = ResultKt.createFailure(th3);
        }
        Object raw = obj2;
        if (raw instanceof Result.Failure) {
            raw = null;
        }
        byte[] rawBytes = (byte[]) raw;
        if (rawBytes == null) {
            return null;
        }
        BitmapFactory.Options boundsOpts = new BitmapFactory.Options();
        // This first pass reads only the dimensions, not the pixels.
        boundsOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, boundsOpts);
        int maxSide = Math.max(boundsOpts.outWidth, boundsOpts.outHeight);
        int sample = 1;
        // sample doubles while the side divided by twice the sample is still at least 720. For a
        // 4000 px side, 2000 and 1000 pass but 500 fails, so sample is 4 and the decode comes out
        // near 1000 px.
        while (maxSide / (sample * 2) >= 720) {
            sample *= 2;
        }

        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inSampleSize = sample;
        Bitmap full = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, decodeOpts);

        Bitmap bitmap2;
        if (full == null) {
            bitmap2 = null;
        } else {
            int edge = Math.max(full.getWidth(), full.getHeight());
            // After subsampling the longer side can still exceed 720 px, so it is scaled to
            // exactly 720 with the aspect ratio kept. For example, 1000×750 becomes 720×540.
            if (edge > 720) {
                float scale = 720.0F / ((float) edge);
                full = Bitmap.createScaledBitmap(full, (int) (((float) full.getWidth()) * scale), (int) (((float) full.getHeight()) * scale), true);
            }
            bitmap2 = full;
        }
        Bitmap result = bitmap2;
        if (result == null) {
            return null;
        }
        try {
            FileOutputStream out = new FileOutputStream(cacheFile);
            try {
                // The image is written as JPEG at quality 80. A failed write is ignored, and the
                // bitmap is still returned.
                result.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Throwable th) {
                CloseableKt.closeFinally(out, th);
                throw th;
            }
            out.close();
        } catch (Throwable th3) {
            ResultKt.createFailure(th3);
        }
        // writeCount rises even when the write failed. Every 50th increment trims the disk cache.
        ImageCache.writeCount++;
        if (ImageCache.writeCount % 50 == 0) {
            ImageCache.trimDiskCache();
        }
        return result;
    }
}

/*
 * Saves a Bitmap as a JPEG in the shared Pictures collection from a coroutine. invoke creates a
 * copy bound to the scope and runs it. invokeSuspend compresses the bitmap and names the file from
 * the current time. Before API 29 it writes to a public folder and requests a media scan; from API
 * 29 on it inserts a MediaStore entry, writes the bytes and then publishes the entry. Exceptions
 * raised during the save are logged by class name instead of being thrown to the caller.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GallerySaveContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Bitmap bitmap;

    public GallerySaveContinuation(Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        GallerySaveContinuation gallerySaveContinuation = new GallerySaveContinuation(this.bitmap, continuation);
        gallerySaveContinuation.scope = obj;
        return gallerySaveContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GallerySaveContinuation gallerySaveContinuation = (GallerySaveContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        gallerySaveContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            List presets = ImageCompressor2.presets;
            // Quality is 92 out of 100. A null result means nothing was produced, so the save ends
            // quietly without a log line.
            byte[] bytes = ImageCompressor2.compressJpeg(this.bitmap, 92);
            if (bytes == null) {
                return unit;
            }
            // The timestamp goes down to the second in US locale. Two saves within the same second
            // therefore produce the same display name.
            String str = "degress_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
            // Below API 29 the bytes go straight into a subfolder of the public Pictures directory
            // instead of through MediaStore.
            if (Build.VERSION.SDK_INT < 29) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Degress");
                // The mkdirs result is not checked. If the folder is missing afterwards,
                // writeBytes throws and the outer handler logs it.
                file.mkdirs();
                File file2 = new File(file, str);
                FilesKt.writeBytes(file2, bytes);
                // The scan lets gallery apps see the new file. The null callback means completion
                // is not awaited.
                MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{file2.getPath()}, new String[]{"image/jpeg"}, null);
                return unit;
            }
            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", str);
            contentValues.put("mime_type", "image/jpeg");
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/Degress");
            // is_pending set to 1 keeps the entry hidden from other apps until the bytes are
            // written and the flag is cleared further down.
            contentValues.put("is_pending", new Integer(1));
            Uri uriInsert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null Uri means the provider refused the insert. Nothing is written and nothing is
            // logged.
            if (uriInsert == null) {
                return unit;
            }
            try {
                OutputStream outputStreamOpenOutputStream = contentResolver.openOutputStream(uriInsert);
                if (outputStreamOpenOutputStream == null) {
                    throw new IOException("no stream");
                }
                try {
                    outputStreamOpenOutputStream.write(bytes);
                } catch (Throwable th) {
                    // close the stream, keeping the write failure as the primary cause
                    CloseableKt.closeFinally(outputStreamOpenOutputStream, th);
                    throw th;
                }
                // The stream is closed before is_pending is cleared, so the entry only becomes
                // visible once its bytes are complete.
                outputStreamOpenOutputStream.close();
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("is_pending", new Integer(0));
                new Integer(contentResolver.update(uriInsert, contentValues2, null, null));
                return unit;
            } catch (Exception e2) {
                // drop the half-written entry before reporting the failure
                try {
                    int delete = contentResolver.delete(uriInsert, null, null);
                    new Integer(delete);
                } catch (Throwable th2) {
                    // A failure while deleting is wrapped and discarded so it cannot replace e2,
                    // which is rethrown next.
                    ResultKt.createFailure(th2);
                }
                throw e2;
            }
        } catch (Exception e) {
            // Only the exception's simple class name is logged, not its message or stack trace.
            Log.w("Degress", "gallery shot: " + e.getClass().getSimpleName());
        }
        return unit;
    }
}

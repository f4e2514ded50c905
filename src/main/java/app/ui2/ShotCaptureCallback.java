package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.compose.runtime.MutableState;
import java.io.File;
import kotlinx.coroutines.CoroutineScope;

/**
 * Receives the outcome of one capture started by {@link ShotCaptureAction}: the saved shot is
 * decoded, turned by {@code rotation} degrees and mirrored for the front camera, and put into
 * {@code captureResult}; a failure goes to {@code captureError}. Either way the capture is over.
 */
public final class ShotCaptureCallback implements ImageCapture.OnImageSavedCallback {
    public final CoroutineScope scope;
    public final boolean mirrored;
    public final File shotFile;
    public final int rotation;
    public final MutableState busy;
    public final MutableState captureResult;
    public final MutableState captureError;
    public final MutableState cameraStatus;

    public ShotCaptureCallback(CoroutineScope scope, boolean mirrored, File shotFile, int rotation, MutableState busy,
                               MutableState captureResult, MutableState captureError, MutableState cameraStatus) {
        this.scope = scope;
        this.mirrored = mirrored;
        this.shotFile = shotFile;
        this.rotation = rotation;
        this.busy = busy;
        this.captureResult = captureResult;
        this.captureError = captureError;
        this.cameraStatus = cameraStatus;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        // Runs on the capture executor, so decoding here keeps the main thread free.
        Bitmap shot = BitmapFactory.decodeFile(this.shotFile.getPath());
        if (shot == null) {
            this.captureError.setValue(LocalizedText.localize("Не получилось сохранить снимок.", "Couldn't save the shot."));
        } else {
            if (this.rotation != 0 || this.mirrored) {
                Matrix m = new Matrix();
                m.postRotate(this.rotation);
                if (this.mirrored) {
                    m.postScale(-1f, 1f);
                }
                shot = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), m, true);
            }
            this.captureError.setValue(null);
            this.captureResult.setValue(shot);
        }
        this.busy.setValue(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(ImageCaptureException exception) {
        this.captureError.setValue(LocalizedText.localize("Камера не сделала снимок.", "The camera couldn't take the shot."));
        this.busy.setValue(false);
    }
}

package app.ui2;

import android.graphics.Bitmap;

import java.util.List;

public final class BitmapRenderCoroutine extends D4.j_2 implements K4.e_2 {
    public final Bitmap bitmap;
    public final PinController controller;

    public BitmapRenderCoroutine(Bitmap bitmap, PinController controller, B4.d_2 continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.controller = controller;
    }

    @Override
    public final B4.d_2 create(Object value, B4.d_2 continuation) {
        return new BitmapRenderCoroutine(this.bitmap, this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Returns the body's own result, which is the compressed image rather than unit.
        return ((BitmapRenderCoroutine) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        q3.a_2.W(value);
        List qualitySteps = ImageCompressor2.qualitySteps;
        PinController pinController = this.controller;
        SubmitQueue queue = SubmitQueue.INSTANCE;
        int maxDim = ImageCompressor2.maxDimension(SubmitQueue.getStatus());
        // The controller's adjusted transform is read when the job runs, not when it is created.
        ExifData transform = pinController.getAdjustedTransform();
        UploadStatus status = SubmitQueue.getStatus();
        // When there is no upload status, null is passed as the size target.
        Double targetMb = status != null ? status.photoMaxMb : null;
        return ImageCompressor2.compressToLimit(this.bitmap, maxDim, transform, targetMb, null, 40);
    }
}

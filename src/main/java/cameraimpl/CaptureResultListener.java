package cameraimpl;

import android.hardware.camera2.TotalCaptureResult;

/** Told of each capture result; returns true once it wants no more. */
public interface CaptureResultListener {
    boolean onCaptureResult(TotalCaptureResult result);
}

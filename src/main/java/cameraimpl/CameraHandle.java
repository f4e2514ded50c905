package cameraimpl;

import android.util.Log;

/** One open camera: its use cases and the capture config of its repeating session. */
public class CameraHandle {
    public CaptureConfig captureConfig;
    public final UseCaseTable useCases = new UseCaseTable();

    /** The use-case id that a capture config belongs to. */
    public static String idOf(CaptureConfig config) {
        return config.useCaseId;
    }

    public void log(String message, Throwable error) {
        Log.d("Camera", message, error);
    }

    /** Rebuilds the session from the use cases that are attached now. */
    public void updateSession() {
    }
}

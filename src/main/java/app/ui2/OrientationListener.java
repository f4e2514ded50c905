/*
 * Keeps a camera ImageCapture's target rotation in step with how the device is held.
 */
package app.ui2;

import android.content.Context;
import android.util.Rational;
import android.util.Size;
import android.view.OrientationEventListener;

public final class OrientationListener extends OrientationEventListener {
    public final androidx.camera.core.ImageCapture target;

    public OrientationListener(Context context, androidx.camera.core.ImageCapture target) {
        super(context);
        this.target = target;
    }

    public final void onOrientationChanged(int i) {
        if (i != -1) {
            // -1 means the angle is unknown and is skipped; 45-134 gives 3, 135-224 gives 2,
            // 225-314 gives 1 and anything else gives 0, so 100 degrees yields 3.
            int rotation = i >= 45 && i < 135 ? 3 : (i < 135 || i >= 225) ? (i < 225 || i >= 315) ? 0 : 1 : 2;
            this.target.setTargetRotation(rotation);
        }
    }
}

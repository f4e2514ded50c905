/*
 * Holds a 320 by 240 Size, a shared C.d_2 built with false, and a field a that is set when each
 * instance is created.
 */
package w;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

public final class d_2 {
    public static final Size b = new Size(320, 240);
    public static final C.d_2 c = new C.d_2(false);
    /**
     * Cast to the quirk type from whatever v.a_2.a.d returns for that class.
     */
    public final RepeatingStreamConstraintForVideoRecordingQuirk a = (RepeatingStreamConstraintForVideoRecordingQuirk) v.a_2.a.d(RepeatingStreamConstraintForVideoRecordingQuirk.class);
}

/*
 * Reads three quirk classes when built. Method a then calls a() on each list element and logs one
 * debug line, but only when at least one of the three c checks returned true.
 */
package w;

import B.S_2;
import B.u0_2;

import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.internal.compat.quirk.TextureViewIsClosedQuirk;

import java.util.ArrayList;
import java.util.Iterator;

public final class a_2 {
    public final boolean a;
    public final boolean b;
    public final boolean c;

    public a_2(u0_2 quirks, u0_2 previewQuirks) {
        // Field a is read from the second argument, while b and c are read from the first.
        this.a = previewQuirks.c(TextureViewIsClosedQuirk.class);
        this.b = quirks.c(PreviewOrientationIncorrectQuirk.class);
        this.c = quirks.c(ConfigureSurfaceToSecondarySessionFailQuirk.class);
    }

    public final void a(ArrayList list) {
        if (this.a || this.b || this.c) {
            // A null list is skipped without logging.
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((S_2) it.next()).a();
                }
                // The line is logged once per call, after all elements, not once per element.
                android.util.Log.d("ForceCloseDeferrableSurface", "deferrableSurface closed");
            }
        }
    }
}

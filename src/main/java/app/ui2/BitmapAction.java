/*
 * Wraps two composables behind one two-argument function whose first argument is the Composer: a
 * zoom step for a fan item and the photo cropper. Each constructor fixes the mode and fills the
 * shared Object and Function fields with its own types, and invoke casts them back to those same
 * types. A field's meaning therefore depends on which constructor built the object.
 */
package app.ui2;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BitmapAction implements Function2 {
    public final int mode;
    /**
     * Holds the Bitmap in mode 1 and the Fan in mode 0.
     */
    public final Object bitmap;
    /**
     * Holds the CropFrame in mode 1 and the FanItem in mode 0.
     */
    public final Object frame;
    public final long lockA;
    /**
     * A Function2 for the cropper in mode 1 and a Function1 for the zoom step in mode 0.
     */
    public final Function lockB;
    public final Function0 action;
    /**
     * A Function0 close callback in mode 1 and a Function1 result callback in mode 0; invoke casts
     * it to match.
     */
    public final Function onClose;
    public final boolean originalPath;
    /**
     * Changed-flags value; its lowest bit is forced on before Compose adjusts it, on each call.
     */
    public final int changed;

    public BitmapAction(Bitmap bitmap, CropFrame frame, long lockA, Function2 lockB, Function0 action, Function0 onClose, boolean originalPath, int changed) {
        this.mode = 1;
        this.bitmap = bitmap;
        this.frame = frame;
        this.lockA = lockA;
        this.lockB = lockB;
        this.action = action;
        this.onClose = onClose;
        this.originalPath = originalPath;
        this.changed = changed;
    }

    public BitmapAction(Fan fan, FanItem item, boolean originalPath, Function1 lockB, Function1 onResult, long lockA, Function0 action, int changed) {
        this.mode = 0;
        this.bitmap = fan;
        this.frame = item;
        this.originalPath = originalPath;
        this.lockB = lockB;
        this.onClose = onResult;
        this.lockA = lockA;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only mode 0 is matched here; mode 1 leaves the switch and reaches the cropper call
        // below.
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
                GameComposables.drawZoomStep(
                        (Fan) this.bitmap,
                        (FanItem) this.frame,
                        this.originalPath,
                        (Function1) this.lockB,
                        (Function1) this.onClose,
                        this.lockA,
                        this.action,
                        composer,
                        n
                );
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer) obj;
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        GameScreens.showPhotoCropper(
                (Bitmap) this.bitmap,
                (CropFrame) this.frame,
                this.lockA,
                (Function2) this.lockB,
                this.action,
                (Function0) this.onClose,
                this.originalPath,
                composer,
                n
        );
        return Unit.INSTANCE;
    }
}

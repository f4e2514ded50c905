/*
 * Holds a progress value and a mode, and passes the Composer from its first argument to
 * GameScreens2.uploadProgress.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Callback that redraws upload progress with the captured value. Every mode makes the same call,
 * with flags from updateChangedFlags(1).
 */
public final class ProgressLambda implements Function2 {
    public final int mode;
    /**
     * Boxed Float, so a null value can be captured and is forwarded to uploadProgress as is.
     */
    public final Float value;

    /**
     * The flags argument is discarded; only value and mode are kept.
     */
    public ProgressLambda(Float value, int flags, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        int mode = this.mode;
        Composer composer = (Composer) c;
        ((Integer) i).getClass();
        switch (mode) {
            case 0: {
                int flags1 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.uploadProgress(this.value, composer, flags1);
                return Unit.INSTANCE;
            }
            default: {
                int flags1 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.uploadProgress(this.value, composer, flags1);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Wraps one of two drawing composables as a function of a Composer and an Integer, keeping an
 * offset and a gain for the call.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ByteWriterTask implements Function2 {
    public final int mode;
    public final long offset;
    public final float gain;

    /**
     * mode is taken from the last argument.
     */
    public ByteWriterTask(long offset, float gain, int i, int i2) {
        this.mode = i2;
        this.offset = offset;
        this.gain = gain;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Mode 0 draws Separator. Every other mode draws SolidBackdrop with the same gain, flags
        // and offset.
        switch (i) {
            case 0:
                // Both branches pass the same fixed 49 through updateChangedFlags and differ only in what
                // they draw.
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(49);
                long j = this.offset;
                GameScreens4.Separator(this.gain, iC0, j, composer);
                return Unit.INSTANCE;
            default:
                int iC02 = RecomposeScopeImplKt.updateChangedFlags(49);
                long j2 = this.offset;
                GameScreens4.SolidBackdrop(this.gain, iC02, j2, composer);
                return Unit.INSTANCE;
        }
    }
}

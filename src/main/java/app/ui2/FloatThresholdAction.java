/*
 * A no-argument callback whose work depends on mode and on the untyped target and float it holds.
 */
package app.ui2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FloatThresholdAction implements Function0 {
    public final int mode;
    public final Object target;
    public final float value;

    public FloatThresholdAction(Object obj, float f, int i) {
        this.mode = i;
        this.target = obj;
        this.value = f;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float f = this.value;
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                MutableState levelState = Haptics.levelState;
                // The haptic pulse plays before the stored float is handed to the target callback.
                Haptics.playAmbientPulse();
                Float fValueOf2 = Float.valueOf(f);
                ((Function1) obj).invoke(fValueOf2);
                return Unit.INSTANCE;
            case 1:
                // Returns the scroll position in item units, truncated to an int. Index 3, offset
                // 50 and f 100 give (300 + 50) / 100 = 3.
                LazyListState xVar = (LazyListState) obj;
                return Integer.valueOf((int) (((xVar.getFirstVisibleItemIndex() * f) + xVar.getFirstVisibleItemScrollOffset()) / f));
            default:
                // True only when the overlay has an origin, its scale exceeds 40 f, and 14 f plus
                // the low 32 bits of the packed origin read as a float, minus the scale, exceeds
                // 70 f. With f 1, scale 50 and that float 120: 14 + 120 - 50 = 84 > 70, so true.
                OverlayConfig config = (OverlayConfig) ((Function0) ((MutableState) obj).getValue()).invoke();
                Offset origin = config.origin;
                float scale;
                return Boolean.valueOf(origin != null && (scale = config.scale) > 40 * f && 14 * f + (Float.intBitsToFloat((int) (OffsetUtil.packed(origin) & 4294967295L)) - scale) > 70 * f);
        }
    }
}

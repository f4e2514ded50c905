package app.ui2;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.SizeKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public abstract class PercentClamp {
    public static final Rect DEFAULT_BOUNDS = new Rect(4.8f, 4.8f, 24.0f, 13.2f);
    public static final long DEFAULT_SIZE = SizeKt.Size(32.0f, 18.0f);

    // Any non-zero share shows at least 1, anything short of 100 shows at most 99
    public static int clampPercent(double raw) {
        int rounded = MathKt.roundToInt(raw);
        // Example: if raw 99.6 rounds to 100, raw is still under 100, so 99 is returned.
        return raw > 0.0d && rounded < 1 ? 1 : (raw >= 100.0d || rounded < 100) ? RangesKt.coerceIn(rounded, 0, 100) : 99;
    }
}

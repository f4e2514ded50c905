package app.ui2;

public abstract class PercentClamp {
    public static final K0.d_2 DEFAULT_BOUNDS = new K0.d_2(4.8f, 4.8f, 24.0f, 13.2f);
    public static final long DEFAULT_SIZE = q3.a_2.d(32.0f, 18.0f);

    // Any non-zero share shows at least 1, anything short of 100 shows at most 99
    public static int clampPercent(double raw) {
        int rounded = M4.b_2.y(raw);
        // Example: if raw 99.6 rounds to 100, raw is still under 100, so 99 is returned.
        return raw > 0.0d && rounded < 1 ? 1 : (raw >= 100.0d || rounded < 100) ? H2.f_2.l(rounded, 0, 100) : 99;
    }
}

package app.ui2;

public final class FloatThresholdAction implements K4.Function0 {
    public final int mode;
    public final Object target;
    public final float value;

    public FloatThresholdAction(Object obj, float f, int i) {
        this.mode = i;
        this.target = obj;
        this.value = f;
    }

    @Override // K4.Function0
    public final Object invoke() {
        float f = this.value;
        Object obj = this.target;
        // Mode 0 plays a pulse and passes value to target. Mode 1 computes an int. Any other mode
        // tests an overlay threshold.
        switch (this.mode) {
            case 0:
                s0.c0_2 levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                Float fValueOf2 = Float.valueOf(f);
                ((K4.Function1) obj).invoke(fValueOf2);
                return x4.Unit.INSTANCE;
            case 1:
                d0.x xVar = (d0.x) obj;
                // This equals the first reading plus the second divided by f, truncated toward
                // zero. With f = 2, readings of 3 and 10 give (6 + 10) / 2 = 8.
                return Integer.valueOf((int) (((xVar.d.b.h() * f) + xVar.d.c.h()) / f));
            default:
                OverlayConfig config = (OverlayConfig) ((K4.Function0) ((s0.U_2) obj).getValue()).invoke();
                K0.c_2 origin = config.origin;
                float scale;
                // With f = 1, scale must exceed 40, and g(origin) minus scale must exceed 56,
                // because 14 + x > 70 means x > 56.
                return Boolean.valueOf(origin != null && (scale = config.scale) > 40 * f && 14 * f + (K0.c_2.g(origin.a_3) - scale) > 70 * f);
        }
    }
}

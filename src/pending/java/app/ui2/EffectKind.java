package app.ui2;

public enum EffectKind {
    RING(1600L),
    SHOCKWAVE(1800L),
    SHATTER(1200L),
    FLASH(1200L),
    DAMAGE(1100L);

    /**
     * How long one effect lasts, in milliseconds. For example, SHOCKWAVE runs for 1.8 s.
     */
    public final long durationMs;

    EffectKind(long durationMs) {
        this.durationMs = durationMs;
    }
}

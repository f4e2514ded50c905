package app.ui2;

public enum EffectKind {
    RING(1600L),
    SHOCKWAVE(1800L),
    SHATTER(1200L),
    FLASH(1200L),
    DAMAGE(1100L),
    // Map effects drawn by the fx layers; the feature property k holds key().
    WARM(1400L),
    CHARGE(1200L),
    HIT(480L),
    DIM(1500L),
    BURN(1100L),
    JAM(2000L),
    OUT(900L),
    CAP(1000L),
    HUM(1200L),
    DROP(1000L),
    REC(1500L),
    DEMAG(1200L),
    WOW(1500L);

    /**
     * How long one effect lasts, in milliseconds. For example, SHOCKWAVE runs for 1.8 s.
     */
    public final long durationMs;

    EffectKind(long durationMs) {
        this.durationMs = durationMs;
    }

    /** The kind's name in lower case, as stored in an effect feature's k property. */
    public String getKey() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /** How long one effect lasts, in seconds. */
    public double getDuration() {
        return durationMs / 1000.0;
    }
}

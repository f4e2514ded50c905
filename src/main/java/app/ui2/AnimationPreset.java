/*
 * Seven presets, each pairing a fixed double factor with a needsRepeat flag; only GROW, DROP and
 * HUM set the flag.
 */
package app.ui2;

public enum AnimationPreset {
    GROW(0.95d, true),
    DROP(0.7d, true),
    HUM(1.0d, true),
    POUR(0.7d, false),
    DEMAG(0.7d, false),
    REC(0.5d, false),
    WOW(1.2d, false);

    public final double factor;
    public final boolean needsRepeat;

    AnimationPreset(double d, boolean z) {
        this.factor = d;
        this.needsRepeat = z;
    }
}

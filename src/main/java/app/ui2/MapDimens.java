/*
 * Holds width thresholds in dp as constants. minWidthDp and smallWidthDp carry the same 480 value.
 */
package app.ui2;

public abstract class MapDimens {
    public static final float minWidthDp = 480F;
    public static final float tabletMinDp = 520F;

    public static final float smallWidthDp = 480.0f;
    public static final float mediumWidthDp = 600.0f;
}

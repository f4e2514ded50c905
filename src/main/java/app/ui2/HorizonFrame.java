/*
 * Bundles the inputs of one horizon frame as final fields. These are a horizon y, an integer
 * height and width, integer zenith, horizon and ground values, and a fog amount with its near and
 * far y. They also include float arrays of stops and alphas, a warm amount with an integer warm
 * colour, a sun value, a star amount and a bearing. equals compares every scalar field, hashCode
 * mixes only two of them, and toString prints the contents of the arrays.
 */
package app.ui2;

import java.util.Arrays;

public final class HorizonFrame {
    public final float horizonY;
    public final int height;
    public final int width;
    public final int zenith;
    public final int horizon;
    public final int ground;
    public final float fog;
    public final float fogNearY;
    public final float fogFarY;
    /**
     * The arrays are stored as passed in, so a caller that later writes into them changes this
     * frame too; they play no part in hashCode.
     */
    public final float[] stops;
    public final float[] alphas;
    public final float warm;
    public final int warmColor;
    public final float sunRel;
    public final float stars;
    public final float bearing;

    public HorizonFrame(final float horizonY, final int height, final int width, final int zenith, final int horizon, final int ground, final float fog, final float fogNearY, final float fogFarY, final float[] stops, final float[] alphas, final float warm, final int warmColor, final float sunRel, final float stars, final float bearing) {
        this.horizonY = horizonY;
        this.height = height;
        this.width = width;
        this.zenith = zenith;
        this.horizon = horizon;
        this.ground = ground;
        this.fog = fog;
        this.fogNearY = fogNearY;
        this.fogFarY = fogFarY;
        this.stops = stops;
        this.alphas = alphas;
        this.warm = warm;
        this.warmColor = warmColor;
        this.sunRel = sunRel;
        this.stars = stars;
        this.bearing = bearing;
    }

    @Override // java.lang.Object
    public final boolean equals(final Object obj) {
        if (obj instanceof HorizonFrame) {
            final HorizonFrame frame = (HorizonFrame) obj;
            // Int fields are compared with == and float fields with Float.compare. stops and alphas are not compared, so frames
            // that differ only in those arrays are equal.
            if (Float.compare(this.horizonY, frame.horizonY) == 0 && this.height == frame.height && this.width == frame.width && this.zenith == frame.zenith && this.horizon == frame.horizon && this.ground == frame.ground && Float.compare(this.fog, frame.fog) == 0 && Float.compare(this.fogNearY, frame.fogNearY) == 0 && Float.compare(this.fogFarY, frame.fogFarY) == 0 && Float.compare(this.warm, frame.warm) == 0 && this.warmColor == frame.warmColor && Float.compare(this.sunRel, frame.sunRel) == 0 && Float.compare(this.stars, frame.stars) == 0 && Float.compare(this.bearing, frame.bearing) == 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Only horizonY and fog feed the hash, e.g. Float.hashCode(horizonY)*31 +
        // Float.hashCode(fog). This stays consistent with equals, because equal frames share both
        // values, but frames that differ only in other fields get the same hash.
        final int result = Float.hashCode(this.horizonY) * 31;
        return Float.hashCode(this.fog) + result;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Arrays.toString prints the element values, e.g. [0.0, 0.5, 1.0], whereas the array's own
        // toString would print only its type and identity hash.
        final String stopsText = Arrays.toString(this.stops);
        final String alphasText = Arrays.toString(this.alphas);
        return "HorizonFrame(horizonY=" + this.horizonY + ", height=" + this.height + ", width=" + this.width + ", zenith=" + this.zenith + ", horizon=" + this.horizon + ", ground=" + this.ground + ", fog=" + this.fog + ", fogNearY=" + this.fogNearY + ", fogFarY=" + this.fogFarY + ", stops=" + stopsText + ", alphas=" + alphasText + ", warm=" + this.warm + ", warmColor=" + this.warmColor + ", sunRel=" + this.sunRel + ", stars=" + this.stars + ", bearing=" + this.bearing + ")";
    }
}

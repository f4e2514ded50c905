/*
 * Groups a style, a value range and a map viewport; cachedId is the only mutable field and starts
 * as null.
 */
package app.ui2;

public final class StyleConfig {
    public final ActiveRound style;
    public final double minValue;
    public final double maxValue;
    public final MapViewport options;
    public Long cachedId;

    public StyleConfig(ActiveRound activeRound, double d, double d2, MapViewport mapViewport) {
        this.style = activeRound;
        this.minValue = d;
        this.maxValue = d2;
        this.options = mapViewport;
    }
}

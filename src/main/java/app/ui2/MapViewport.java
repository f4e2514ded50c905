/*
 * Immutable value describing a map box by its south, west, north and east edges, plus a latitude
 * span and a meters-per-point scale. contains tests a point against the box scaled about its
 * center. equals, hashCode and toString each cover all six fields.
 */
package app.ui2;

public final class MapViewport {
    public final double east;
    public final double latSpan;
    public final double metersPerPoint;
    public final double north;
    public final double south;
    public final double west;


    public MapViewport(double south, double west, double north, double east, double latSpan, double metersPerPoint) {
        this.south = south;
        this.west = west;
        this.north = north;
        this.east = east;
        this.latSpan = latSpan;
        this.metersPerPoint = metersPerPoint;
    }

    /**
     * Scales the box about its center by marginRatio and tests inclusively. With south 10, north
     * 20 and marginRatio 1.2, the center is 15 and the half-height 6, so latitudes 9 to 21 pass. A
     * ratio of 1 gives the box itself, and a ratio below 1 shrinks it.
     */
    public final boolean contains(double lat, double lng, double marginRatio) {
        double latCenter = (this.south + this.north) / 2.0d;
        double lngCenter = (this.west + this.east) / 2.0d;
        // This local is the scaled half-height worked out from the edges, not the latSpan field.
        double latSpan = (this.north - this.south) / 2.0d * marginRatio;
        double lngSpan = (this.east - this.west) / 2.0d * marginRatio;
        return lat >= latCenter - latSpan && lat <= latCenter + latSpan && lng >= lngCenter - lngSpan && lng <= lngCenter + lngSpan;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapViewport)) {
            return false;
        }
        MapViewport mapViewport = (MapViewport) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Double.hashCode used below.
        return Double.compare(this.south, mapViewport.south) == 0 && Double.compare(this.west, mapViewport.west) == 0 && Double.compare(this.north, mapViewport.north) == 0 && Double.compare(this.east, mapViewport.east) == 0 && Double.compare(this.latSpan, mapViewport.latSpan) == 0 && Double.compare(this.metersPerPoint, mapViewport.metersPerPoint) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(this.south);
        return (((((((((result * 31) + Double.hashCode(this.west)) * 31) + Double.hashCode(this.north)) * 31) + Double.hashCode(this.east)) * 31) + Double.hashCode(this.latSpan)) * 31) + Double.hashCode(this.metersPerPoint);
    }

    @Override
    public final String toString() {
        return "MapViewport(south=" + this.south + ", west=" + this.west + ", north=" + this.north + ", east=" + this.east + ", latSpan=" + this.latSpan + ", metersPerPoint=" + this.metersPerPoint + ")";
    }
}

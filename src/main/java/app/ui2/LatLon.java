package app.ui2;

public final class LatLon {
    public final double lat;
    public final double lon;

    public LatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /** The longitude under the names other map code reads (lng, longitude), and the latitude as latitude. */
    public final double getLng() {
        return this.lon;
    }

    public final double getLatitude() {
        return this.lat;
    }

    public final double getLongitude() {
        return this.lon;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof LatLon))
            return false;
        final LatLon o = (LatLon) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        if (Double.compare(this.lat, o.lat) != 0)
            return false;
        return Double.compare(this.lon, o.lon) == 0;
    }

    public final int hashCode() {
        // Folds lat with multiplier 31, then adds lon.
        return Double.hashCode(this.lon) + Double.hashCode(this.lat) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LatLon(lat=");
        sb.append(this.lat);
        sb.append(", lon=");
        sb.append(this.lon);
        sb.append(")");
        return sb.toString();
    }
}

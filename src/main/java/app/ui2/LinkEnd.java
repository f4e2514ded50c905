/*
 * A value compared field by field on linkId, lat and lon. Hash and equality agree on every field.
 */
package app.ui2;

/** Конец связи: идентификатор и координаты. */
public final class LinkEnd {
    public final double lat;
    public final double lon;
    public final int linkId;

    public LinkEnd(double lat, double lon, int linkId) {
        this.linkId = linkId;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LinkEnd)) {
            return false;
        }
        LinkEnd end = (LinkEnd) other;
        if (this.linkId != end.linkId) {
            return false;
        }
        // Double.compare treats NaN as equal to itself and separates 0.0 from -0.0, which is
        // consistent with Double.hashCode.
        if (Double.compare(lat, end.lat) != 0) {
            return false;
        }
        return Double.compare(lon, end.lon) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash is ((hash(id) * 31) + hash(lat)) * 31 + hash(lon).
        int result = Integer.hashCode(linkId) * 31;
        result = (result + Double.hashCode(lat)) * 31;
        return Double.hashCode(lon) + result;
    }

    @Override
    public final String toString() {
        return "LinkEnd(id=" + linkId + ", lat=" + lat + ", lon=" + lon + ")";
    }
}

// Stand-in for MapLibre Android (org.maplibre.android.geometry.LatLngBounds), written for this project.
package org.maplibre.android.geometry;

/** A box of latitudes and longitudes in degrees. */
public final class LatLngBounds {
    public final double latitudeNorth;
    public final double longitudeEast;
    public final double latitudeSouth;
    public final double longitudeWest;

    public LatLngBounds(double northLatitude, double eastLongitude, double southLatitude, double westLongitude) {
        this.latitudeNorth = northLatitude;
        this.longitudeEast = eastLongitude;
        this.latitudeSouth = southLatitude;
        this.longitudeWest = westLongitude;
    }

    /**
     * This stub checks only that north is not below south. MapLibre's from also throws on NaN
     * latitudes or longitudes, infinite longitudes and latitudes outside -90 to 90.
     */
    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        if (latNorth < latSouth) {
            throw new IllegalArgumentException("latNorth cannot be less than latSouth");
        }
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    public boolean contains(LatLng point) {
        double lat = point.getLatitude();
        double lon = point.getLongitude();
        return lat <= latitudeNorth && lat >= latitudeSouth && lon <= longitudeEast && lon >= longitudeWest;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLngBounds)) return false;
        LatLngBounds other = (LatLngBounds) o;
        return latitudeNorth == other.latitudeNorth && latitudeSouth == other.latitudeSouth
                && longitudeEast == other.longitudeEast && longitudeWest == other.longitudeWest;
    }

    @Override
    public int hashCode() {
        return (int) (latitudeNorth + 90 + (latitudeSouth + 90) * 1000 + (longitudeEast + 180) * 1000000
                + (longitudeWest + 180) * 1000000000);
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }
}

/*
 * Value object for a nearby item, holding an id, name, coordinates, distance and a sub flag.
 * equals, hashCode and toString use only the six constructor values. latitude, longitude and
 * dashed copy lat, lon and sub at construction, so they never affect equality.
 */
package app.ui2;

public final class ModNearItem {
    public final double dist;
    public final int id;
    public final double lat;
    public final double lon;
    public final String name;
    public final boolean sub;
    /** lat, lon and sub under the names the radar drawing reads (a submission is drawn dashed). */
    public final double latitude;
    public final double longitude;
    public final boolean dashed;

    public ModNearItem(int id, String name, double lat, double lon, double dist, boolean sub) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.dist = dist;
        this.sub = sub;
        this.latitude = lat;
        this.longitude = lon;
        this.dashed = sub;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ModNearItem)) return false;
        ModNearItem modNearItem = (ModNearItem) other;
        // name must be non-null, because equals and hashCode call methods on it. Double.compare
        // counts NaN as equal to NaN and 0.0 as different from -0.0, which keeps equals in line
        // with Double.hashCode.
        if (id != modNearItem.id
                || !name.equals(modNearItem.name)
                || Double.compare(lat, modNearItem.lat) != 0
                || Double.compare(lon, modNearItem.lon) != 0
                || Double.compare(dist, modNearItem.dist) != 0
                || sub != modNearItem.sub) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This equals folding h = h * 31 + field over id, name, lat, lon, dist and sub in that
        // order, so items that are equal get the same hash.
        return Boolean.hashCode(sub) + ((((Integer.hashCode(id) * 31 + name.hashCode()) * 31 + Double.hashCode(lat)) * 31 + Double.hashCode(lon)) * 31 + Double.hashCode(dist)) * 31;
    }

    @Override
    public final String toString() {
        // The text is labelled "ModNear(", not the class name.
        StringBuilder sb = new StringBuilder("ModNear(id=");
        sb.append(id);
        sb.append(", name=");
        sb.append(name);
        sb.append(", lat=");
        sb.append(lat);
        sb.append(", lon=");
        sb.append(lon);
        sb.append(", dist=");
        sb.append(dist);
        sb.append(", sub=");
        return sb.append(sub).append(")").toString();
    }
}

/*
 * Immutable set of eight on/off flags for map layers, with value equality over all eight.
 * copy$default builds a new instance in which each field comes either from the given MapLayers or
 * from its argument, chosen by one bit of a mask.
 */
package app.ui2;

public final class MapLayers {
    public final boolean effects3D;
    public final boolean fields;
    public final boolean globs;
    public final boolean lamps;
    public final boolean links;
    public final boolean piles;
    public final boolean portals;
    public final boolean tiles;

    /**
     * Arguments are taken in the order tiles, fields, links, lamps, portals, globs, piles,
     * effects3D.
     */
    public MapLayers(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, boolean z8) {
        this.tiles = z;
        this.fields = z2;
        this.links = z3;
        this.lamps = z4;
        this.portals = z5;
        this.globs = z6;
        this.piles = z7;
        this.effects3D = z8;
    }

    /**
     * Bit 1 of i covers tiles, 2 covers fields, 4 covers links, and so on up to 128 for effects3D;
     * a set bit keeps the old value and ignores the argument. For example, i = 254 takes only
     * tiles from its argument and keeps the other seven.
     */
    public static MapLayers copy$default(MapLayers layers, boolean tiles, boolean fields, boolean links, boolean lamps, boolean portals, boolean globs, boolean piles, boolean effects3D, int i) {
        return new MapLayers(
            (i & 1) != 0 ? layers.tiles : tiles,
            (i & 2) != 0 ? layers.fields : fields,
            (i & 4) != 0 ? layers.links : links,
            (i & 8) != 0 ? layers.lamps : lamps,
            (i & 16) != 0 ? layers.portals : portals,
            (i & 32) != 0 ? layers.globs : globs,
            (i & 64) != 0 ? layers.piles : piles,
            (i & 128) != 0 ? layers.effects3D : effects3D
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapLayers)) {
            return false;
        }
        MapLayers other = (MapLayers) obj;
        if (this.tiles != other.tiles || this.fields != other.fields || this.links != other.links || this.lamps != other.lamps || this.portals != other.portals || this.globs != other.globs || this.piles != other.piles || this.effects3D != other.effects3D) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equivalent to the usual h = h * 31 + next over tiles, fields, links, lamps, portals,
        // globs and piles, then effects3D, so equal instances hash alike.
        return Boolean.hashCode(this.effects3D) + ((((((Boolean.hashCode(this.tiles) * 31 + Boolean.hashCode(this.fields)) * 31 + Boolean.hashCode(this.links)) * 31 + Boolean.hashCode(this.lamps)) * 31 + Boolean.hashCode(this.portals)) * 31 + Boolean.hashCode(this.globs)) * 31 + Boolean.hashCode(this.piles)) * 31;
    }

    @Override
    public String toString() {
        return "MapLayers(tiles=" + this.tiles + ", fields=" + this.fields + ", links=" + this.links + ", lamps=" + this.lamps + ", portals=" + this.portals + ", globs=" + this.globs + ", piles=" + this.piles + ", effects3D=" + this.effects3D + ')';
    }
}

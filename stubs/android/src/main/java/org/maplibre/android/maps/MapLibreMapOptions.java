// Stand-in for MapLibre Android (org.maplibre.android.maps.MapLibreMapOptions), written for this project.
package org.maplibre.android.maps;

import android.content.Context;

/** Options a MapView starts with. */
public class MapLibreMapOptions {
    boolean textureMode;
    boolean translucentTextureSurface;
    int foregroundLoadColor = 0xFFF0F0F0;
    boolean logoEnabled = true;
    boolean attributionEnabled = true;
    boolean compassEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;
    /**
     * No setter changes this field here, so it stays true. MapLibreMapOptions offers
     * scrollGesturesEnabled(boolean) for it.
     */
    boolean scrollGesturesEnabled = true;

    public MapLibreMapOptions() {
    }

    /** Default options; the stand-in reads no XML attributes. */
    public static MapLibreMapOptions createFromAttributes(Context context) {
        return new MapLibreMapOptions();
    }

    public MapLibreMapOptions textureMode(boolean textureMode) {
        this.textureMode = textureMode;
        return this;
    }

    public MapLibreMapOptions translucentTextureSurface(boolean translucentTextureSurface) {
        this.translucentTextureSurface = translucentTextureSurface;
        return this;
    }

    public MapLibreMapOptions foregroundLoadColor(int loadColor) {
        this.foregroundLoadColor = loadColor;
        return this;
    }

    public MapLibreMapOptions logoEnabled(boolean enabled) {
        this.logoEnabled = enabled;
        return this;
    }

    public MapLibreMapOptions attributionEnabled(boolean enabled) {
        this.attributionEnabled = enabled;
        return this;
    }

    public MapLibreMapOptions compassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }

    public MapLibreMapOptions rotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
        return this;
    }

    public MapLibreMapOptions tiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
        return this;
    }
}

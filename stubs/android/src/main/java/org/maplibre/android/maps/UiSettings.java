// Stand-in for MapLibre Android (org.maplibre.android.maps.UiSettings), written for this project.
package org.maplibre.android.maps;

/** Which gestures the map takes and which ornaments it would show. */
public final class UiSettings {
    private boolean logoEnabled;
    private boolean attributionEnabled;
    private boolean rotateGesturesEnabled;
    private boolean tiltGesturesEnabled;
    private boolean scrollGesturesEnabled;

    UiSettings(MapLibreMapOptions options) {
        logoEnabled = options.logoEnabled;
        attributionEnabled = options.attributionEnabled;
        rotateGesturesEnabled = options.rotateGesturesEnabled;
        tiltGesturesEnabled = options.tiltGesturesEnabled;
        scrollGesturesEnabled = options.scrollGesturesEnabled;
    }

    /**
     * Only the flag changes in this stub, while MapLibre also shows or hides the logo view on the
     * map, and likewise the attribution below.
     */
    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public boolean isAttributionEnabled() {
        return attributionEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}

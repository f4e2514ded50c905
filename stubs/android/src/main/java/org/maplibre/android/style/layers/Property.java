// Stand-in for MapLibre Android (org.maplibre.android.style.layers.Property), written for this project.
package org.maplibre.android.style.layers;

/** Style property values that the app names. */
public final class Property {
    public static final String VISIBLE = "visible";
    public static final String NONE = "none";
    public static final String ICON_ROTATION_ALIGNMENT_MAP = "map";
    public static final String ICON_PITCH_ALIGNMENT_MAP = "map";
    public static final String ICON_ANCHOR_TOP = "top";

    private Property() {
    }
}

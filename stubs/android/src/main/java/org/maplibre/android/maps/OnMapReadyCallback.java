// Stand-in for MapLibre Android (org.maplibre.android.maps.OnMapReadyCallback), written for this project.
package org.maplibre.android.maps;

/** Told once the map of a MapView is ready to use. */
public interface OnMapReadyCallback {
    void onMapReady(MapLibreMap maplibreMap);
}

// Stand-in for MapLibre Android (org.maplibre.android.camera.CameraUpdate), written for this project.
package org.maplibre.android.camera;

import org.maplibre.android.maps.MapLibreMap;

/** A change of camera, resolved against the map's current position. */
public interface CameraUpdate {
    CameraPosition getCameraPosition(MapLibreMap maplibreMap);
}

// Stand-in for MapLibre Android (org.maplibre.android.camera.CameraUpdateFactory), written for this project.
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;

/** Camera changes that the app asks for: a whole position, a new target, zoom, tilt or bearing. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Values of the given position left unset (-1 or null) keep the map's current ones. */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(
                    cameraPosition.target != null ? cameraPosition.target : current.target,
                    cameraPosition.zoom >= 0 ? cameraPosition.zoom : current.zoom,
                    cameraPosition.tilt >= 0 ? cameraPosition.tilt : current.tilt,
                    cameraPosition.bearing >= 0 ? cameraPosition.bearing : current.bearing,
                    cameraPosition.padding != null ? cameraPosition.padding : current.padding);
        };
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return newCameraPosition(new CameraPosition.Builder().target(latLng).build());
    }

    public static CameraUpdate zoomTo(double zoom) {
        return newCameraPosition(new CameraPosition.Builder().zoom(zoom).build());
    }

    public static CameraUpdate tiltTo(double tilt) {
        return newCameraPosition(new CameraPosition.Builder().tilt(tilt).build());
    }

    public static CameraUpdate bearingTo(double bearing) {
        return newCameraPosition(new CameraPosition.Builder().bearing(bearing).build());
    }
}

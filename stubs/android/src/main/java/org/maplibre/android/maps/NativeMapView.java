// Stand-in for MapLibre Android's native map (org.maplibre.android.maps.NativeMapView), written for this project.
package org.maplibre.android.maps;

/** The limits the native map keeps for MapLibreMap: here only the highest pitch (60 degrees until raised). */
final class NativeMapView {
    private double maxPitch = 60.0;

    public void setMaxPitch(double pitch) {
        maxPitch = pitch;
    }

    public double getMaxPitch() {
        return maxPitch;
    }
}

// Stand-in for MapLibre Android (org.maplibre.android.maps.Projection), written for this project.
package org.maplibre.android.maps;

import android.graphics.PointF;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.geometry.VisibleRegion;

/**
 * Converts between coordinates and view pixels with Web Mercator: the world is 512 * 2^zoom
 * density-independent pixels wide, the camera target sits at the view's centre and the bearing
 * turns the map. Tilt is not applied.
 */
public class Projection {
    private static final double EARTH_RADIUS_M = 6378137.0;
    private static final double MAX_LATITUDE = 85.051128779806;

    private final MapLibreMap map;
    private final MapView view;

    Projection(MapLibreMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    private double worldSize(CameraPosition camera) {
        return 512.0 * Math.pow(2.0, camera.zoom) * view.getResources().getDisplayMetrics().density;
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1.0 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / Math.PI) / 2.0;
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera);
        double dx = (mercatorX(location.getLongitude()) - mercatorX(camera.target.getLongitude())) * size;
        double dy = (mercatorY(location.getLatitude()) - mercatorY(camera.target.getLatitude())) * size;
        double angle = Math.toRadians(-camera.bearing);
        double x = dx * Math.cos(angle) - dy * Math.sin(angle);
        double y = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new PointF((float) (view.getWidth() / 2.0 + x), (float) (view.getHeight() / 2.0 + y));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera);
        double x = point.x - view.getWidth() / 2.0;
        double y = point.y - view.getHeight() / 2.0;
        double angle = Math.toRadians(camera.bearing);
        double dx = x * Math.cos(angle) - y * Math.sin(angle);
        double dy = x * Math.sin(angle) + y * Math.cos(angle);
        double mx = mercatorX(camera.target.getLongitude()) + dx / size;
        double my = mercatorY(camera.target.getLatitude()) + dy / size;
        double longitude = mx * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * my))));
        return new LatLng(Math.max(-90.0, Math.min(90.0, latitude)), longitude);
    }

    public VisibleRegion getVisibleRegion() {
        float w = view.getWidth();
        float h = view.getHeight();
        LatLng farLeft = fromScreenLocation(new PointF(0, 0));
        LatLng farRight = fromScreenLocation(new PointF(w, 0));
        LatLng nearLeft = fromScreenLocation(new PointF(0, h));
        LatLng nearRight = fromScreenLocation(new PointF(w, h));
        double north = Math.max(Math.max(farLeft.getLatitude(), farRight.getLatitude()), Math.max(nearLeft.getLatitude(), nearRight.getLatitude()));
        double south = Math.min(Math.min(farLeft.getLatitude(), farRight.getLatitude()), Math.min(nearLeft.getLatitude(), nearRight.getLatitude()));
        double east = Math.max(Math.max(farLeft.getLongitude(), farRight.getLongitude()), Math.max(nearLeft.getLongitude(), nearRight.getLongitude()));
        double west = Math.min(Math.min(farLeft.getLongitude(), farRight.getLongitude()), Math.min(nearLeft.getLongitude(), nearRight.getLongitude()));
        return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, new LatLngBounds(north, east, south, west));
    }

    /** Meters covered by one view pixel at the given latitude and the current zoom. */
    public double getMetersPerPixelAtLatitude(double latitude) {
        CameraPosition camera = map.getCameraPosition();
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS_M / worldSize(camera);
    }
}

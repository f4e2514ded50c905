package app.ui2;

/**
 * One location fix as LocationTracker2 keeps it in recentFixes. A missing accuracy, speed or
 * bearing is -1 and a missing altitude is 0; timeSeconds is the fix time in epoch seconds.
 */
public final class LocationFix {
    public final double latitude;
    public final double longitude;
    public final double accuracy;
    public final double verticalAccuracy;
    public final double altitude;
    public final double speed;
    public final double bearing;
    public final double timeSeconds;
    public final double speedAccuracy;
    public final double bearingAccuracy;
    public final boolean mock;

    public LocationFix(double latitude, double longitude, double accuracy, double verticalAccuracy, double altitude, double speed, double bearing, double timeSeconds, double speedAccuracy, double bearingAccuracy, boolean mock) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.timeSeconds = timeSeconds;
        this.speedAccuracy = speedAccuracy;
        this.bearingAccuracy = bearingAccuracy;
        this.mock = mock;
    }
}

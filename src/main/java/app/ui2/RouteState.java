/*
 * Mutable holder whose route fields are read and written directly. Every field starts at zero or
 * false.
 */
package app.ui2;

public final class RouteState {
    public double bearing;
    public int index;
    public double startLat;
    public double startLon;
    public double endLat;
    public double endLon;
    public double distance;
    public int segmentCount;
    public int stepCount;
    public boolean finished;
    public int mode;
}

/*
 * Immutable location fix with the time it was taken in seconds, latitude, longitude and accuracy
 * in metres. Equality and hashing cover all four numbers, and both getters return the same
 * timestamp.
 */
package app.ui2;

public final class SubShot {
    public final double accuracyM;
    /**
     * A double, so sub-second precision survives: the report flow divides milliseconds by 1000.0,
     * turning 12 345 ms into 12.345.
     */
    public final double atSeconds;
    public final double latitude;
    public final double longitude;

    public SubShot(double d, double d2, double d3, double d4) {
        this.atSeconds = d;
        this.latitude = d2;
        this.longitude = d3;
        this.accuracyM = d4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubShot)) {
            return false;
        }
        SubShot subShot = (SubShot) obj;
        return Double.compare(this.atSeconds, subShot.atSeconds) == 0 && Double.compare(this.latitude, subShot.latitude) == 0 && Double.compare(this.longitude, subShot.longitude) == 0 && Double.compare(this.accuracyM, subShot.accuracyM) == 0;
    }

    @Override
    public final int hashCode() {
        // Multiplies by 31 over atSeconds, latitude and longitude, then folds in accuracy,
        // covering exactly the fields equals compares.
        return Double.hashCode(this.accuracyM) + ((Double.hashCode(this.atSeconds) * 31 + Double.hashCode(this.latitude)) * 31 + Double.hashCode(this.longitude)) * 31;
    }

    @Override
    public final String toString() {
        return "SubShot(atS=" + this.atSeconds + ", lat=" + this.latitude + ", lon=" + this.longitude + ", accM=" + this.accuracyM + ")";
    }

    /** When the fix was taken, in seconds. */
    public final double getTime() {
        return this.atSeconds;
    }

    public final double getTakenAtSec() {
        return this.atSeconds;
    }
}

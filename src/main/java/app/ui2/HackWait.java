/*
 * A value that pairs a wait in seconds with a burnout flag. Equality, hashing and the text form
 * are all built from those two fields.
 */
package app.ui2;

public final class HackWait {
    public final double seconds;

    public final boolean burnout;

    /** The burnout flag under the name the status line reads. */
    public final boolean hours;

    public HackWait(double d, boolean z) {
        this.seconds = d;
        this.burnout = z;
        // hours always equals burnout and is left out of equals, hashCode and toString.
        this.hours = z;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Double.compare counts NaN as equal to itself and 0.0 as different from -0.0, unlike
            // ==.
            return (obj instanceof HackWait) && Double.compare(this.seconds, ((HackWait) obj).seconds) == 0 && this.burnout == ((HackWait) obj).burnout;
        }
        return true;
    }

    public int hashCode() {
        return (Double.hashCode(this.seconds) * 31) + Boolean.hashCode(this.burnout);
    }

    public String toString() {
        double d = this.seconds;
        return "HackWait(seconds=" + d + ", burnout=" + this.burnout + ")";
    }
}

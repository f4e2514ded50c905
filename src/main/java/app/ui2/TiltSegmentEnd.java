/*
 * A Measure holding a base value together with the start and end pitch of a tilt segment.
 */
package app.ui2;

public final class TiltSegmentEnd extends Measure {
    public final double pitchEnd;
    public final double pitchStart;

    public TiltSegmentEnd(double d, double d2, double d3) {
        super(d);
        this.pitchStart = d2;
        this.pitchEnd = d3;
    }
}

/*
 * Sealed base holding one double value. Only TiltSegmentEnd and TiltSegmentStart may extend it.
 */
package app.ui2;

public abstract sealed class Measure permits TiltSegmentEnd, TiltSegmentStart {
    public final double value;

    public Measure(double value) {
        this.value = value;
    }

}

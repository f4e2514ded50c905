package app.ui2;

/**
 * Base for values that carry one immutable double.
 */
public abstract class Measure {
    public final double value;

    public Measure(double value) {
        this.value = value;
    }

}

/*
 * Two distinct shared Placeholder3 instances, both created when the class loads.
 */
package app.ui2;

public final class Placeholder3 extends Placeholder4 {
    public static final Placeholder3 instanceA = new Placeholder3();
    public static final Placeholder3 instanceB = new Placeholder3();
}

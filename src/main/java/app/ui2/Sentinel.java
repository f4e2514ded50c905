/*
 * Two distinct shared BaseState instances, DEFAULT and ALTERNATE, created once when the class
 * loads.
 */
package app.ui2;

public final class Sentinel extends BaseState {

    public static final Sentinel DEFAULT;

    public static final Sentinel ALTERNATE;

    static {
        Sentinel sentinel = new Sentinel();
        DEFAULT = sentinel;
        ALTERNATE = new Sentinel();
    }
}

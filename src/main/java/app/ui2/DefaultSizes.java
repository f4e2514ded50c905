/*
 * Holds one shared float constant, defaultSize, set to 10 when the class loads.
 */
package app.ui2;

public abstract class DefaultSizes {
    public static final float defaultSize;

    static {
        defaultSize = 10;
    }
}

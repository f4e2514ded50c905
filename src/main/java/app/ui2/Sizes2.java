/*
 * Four float size constants: 64, 60, 52, and a padding of 8.
 */
package app.ui2;

public abstract class Sizes2 {
    public static final float mediumSize = 64;
    public static final float largeSize = 60;
    public static final float smallSize = 52;
    public static final float padding = 8;
}

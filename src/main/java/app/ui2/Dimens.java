package app.ui2;

public abstract class Dimens {

    /**
     * Raw float values; no unit conversion happens here.
     */
    public static final float ICON_SIZE = (float) 56;

    public static final float PADDING = (float) 8;

    /** The gap between cells of a row, as the list rows name it: the same as PADDING. */
    public static final float spacing = PADDING;
}

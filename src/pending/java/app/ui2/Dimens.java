package app.ui2;

public abstract class Dimens {

    /**
     * Raw float values; no unit conversion happens here.
     */
    public static final float ICON_SIZE = (float) 56;

    public static final float PADDING = (float) 8;
}

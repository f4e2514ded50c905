package app.ui2;

/**
 * Seven specs, created once when the class loads. Each pairs one StampScreen entry from SCREEN_9
 * to SCREEN_15 with a fixed integer, and all pass false.
 */
public abstract class MotionSpecs {
    public static final A0.c_2 enterSpec;
    public static final A0.c_2 exitSpec;
    public static final A0.c_2 pulseSpec;
    public static final A0.c_2 bounceSpec;
    public static final A0.c_2 slideSpec;
    public static final A0.c_2 scaleSpec;
    public static final A0.c_2 rotateSpec;

    static {
        enterSpec = new A0.c_2(StampScreen.SCREEN_9, false, -480790243);
        exitSpec = new A0.c_2(StampScreen.SCREEN_10, false, 24900124);
        pulseSpec = new A0.c_2(StampScreen.SCREEN_11, false, 183821779);
        bounceSpec = new A0.c_2(StampScreen.SCREEN_12, false, -2098773029);
        slideSpec = new A0.c_2(StampScreen.SCREEN_13, false, -760280774);
        scaleSpec = new A0.c_2(StampScreen.SCREEN_14, false, 578211481);
        rotateSpec = new A0.c_2(StampScreen.SCREEN_15, false, 253434776);
    }
}

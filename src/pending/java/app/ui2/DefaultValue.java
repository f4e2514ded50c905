package app.ui2;

/**
 * Built once when the class loads; every reader shares this single instance.
 */
public abstract class DefaultValue {
    public static final A0.c_2 value = new A0.c_2(StampScreen.SCREEN_1, false, -762587643);
}

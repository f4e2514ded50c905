package app.ui2;

/**
 * Shared instances built once at class load, each with false and a fixed integer argument.
 */
public abstract class FlingSpecs {
    public static final A0.c_2 fastSpec = new A0.c_2(DialogContent.YesButton, false, 304755599);
    public static final A0.c_2 slowSpec = new A0.c_2(DialogContent.NoButton, false, -1705118600);
}

package app.ui2;

public abstract class ConfigKeys {
    public static final A0.c_2 openSpec;
    public static final A0.c_2 closedSpec;
    public static final A0.c_2 errorSpec;

    static {
        GameMenuButtons open = GameMenuButtons.OPEN;
        openSpec = new A0.c_2(open, false, 260107927);
        GameMenuButtons closed = GameMenuButtons.CLOSED;
        closedSpec = new A0.c_2(closed, false, -170229153);
        GameMenuButtons error = GameMenuButtons.ERROR;
        errorSpec = new A0.c_2(error, false, -1411797651);
    }
}

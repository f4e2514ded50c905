package app.ui2;

public abstract class DefaultsHolder {
    /**
     * Built once when the class loads and shared by every reader.
     */
    public static final A0.c_2 defaultOptions = new A0.c_2(GameMenuButtons.INSTANCE, false, -553985192);
}

package app.ui2;

public final class Singleton extends BaseHandle {
    /**
     * INSTANCE is created once, when the class is initialized.
     */
    public static final Singleton INSTANCE = new Singleton();
}

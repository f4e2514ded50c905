package app.ui2;

/**
 * Declares no state of its own; use the shared INSTANCE.
 */
public final class EmptyHolder extends Holder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
    /** The same instance, under the name the results lists use. */
    public static final EmptyHolder EMPTY = INSTANCE;
}

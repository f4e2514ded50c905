/*
 * Holds two shared, distinct Placeholder instances of EventBase: first and second.
 */
package app.ui2;

public final class Placeholder extends EventBase {
    public static final Placeholder first = new Placeholder();
    public static final Placeholder second = new Placeholder();
}

/*
 * Single shared instance of a GameScreensKt subclass that adds no members.
 */
package app.ui2;

public final class NoOpAdapter extends GameScreensKt {
    public static final NoOpAdapter instance = new NoOpAdapter();
}

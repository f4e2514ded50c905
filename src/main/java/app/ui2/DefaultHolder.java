/*
 * Exposes one shared DefaultHolder, a Placeholder2 that adds no members of its own.
 */
package app.ui2;

public final class DefaultHolder extends Placeholder2 {

    public static final DefaultHolder INSTANCE = new DefaultHolder();
}

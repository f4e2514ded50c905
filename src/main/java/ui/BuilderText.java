/*
 * Appends both strings to the caller's builder, which keeps them, and returns its whole text.
 */
package ui;

/** String building. */
public final class BuilderText {
    private BuilderText() {
    }

    public static String concat(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }
}

/*
 * Joins two strings in order; Java writes a null part as the text null.
 */
package camera;

/** String joining. */
public final class Concat {
    private Concat() {
    }

    public static String of(String first, String second) {
        return first + second;
    }
}

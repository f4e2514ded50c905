/*
 * Mutable holder for a single string, which starts out null.
 */
package app.ui2;

public final class TextHolder2 {
    public String text;
}

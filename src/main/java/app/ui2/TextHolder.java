/*
 * BaseHandle subclass that carries one fixed string in text.
 */
package app.ui2;

public final class TextHolder extends BaseHandle {
    public final String text;

    public TextHolder(String str) {
        this.text = str;
    }
}

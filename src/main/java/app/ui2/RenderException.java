/*
 * Abstract checked exception carrying only a message; it is thrown only through subclasses.
 */
package app.ui2;

public abstract class RenderException extends Exception {

    public RenderException(String str) {
        super(str);
    }
}

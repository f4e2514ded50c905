/*
 * A RenderException whose message is the given name.
 */
package app.ui2;

public final class NamedTag extends RenderException {
    public NamedTag(String name) {
        super(name);
    }
}

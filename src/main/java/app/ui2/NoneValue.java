/*
 * A single shared SendOutcome that carries no data, reached through INSTANCE.
 */
package app.ui2;

public final class NoneValue extends SendOutcome {
    public static final NoneValue INSTANCE = new NoneValue();
}
